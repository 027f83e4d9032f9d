// Stand-in for the Baidu Map SDK's settings of the "my location" layer.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode { NORMAL, FOLLOWING, COMPASS }

    /**
     * Mode, direction and marker are ignored here, unlike the real SDK.
     */
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }
}
