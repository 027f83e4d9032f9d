// Stand-in for the Baidu Map SDK's initializer; this plain stand-in has no engine or key to load.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
