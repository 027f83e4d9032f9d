// Stand-in for ShareSDK's entry point (share service): there is no app key or platform to set up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
