// Stand-in for the Baidu Map SDK's marker image handle.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
