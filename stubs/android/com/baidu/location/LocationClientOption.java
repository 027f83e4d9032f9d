// Stand-in for the Baidu Location SDK's client options. Only the scan span matters here: the
// position is reported as given, with no GPS and no coordinate conversion.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
