// Stand-in for the Baidu Map SDK's map controller: there is no renderer, so the calls do nothing.
package com.baidu.mapapi.map;

public class BaiduMap {
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setMapStatus(MapStatusUpdate update) {
    }

    public void animateMapStatus(MapStatusUpdate update) {
    }
}
