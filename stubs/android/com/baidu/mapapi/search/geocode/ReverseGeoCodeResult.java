// Stand-in for the Baidu search SDK's reverse geocode result. With no place database, the places
// are computed from the position: the point itself and two points about 100 m north and east of
// it, each named by its coordinates, in an "area" named by the position rounded to 0.01 degree.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReverseGeoCodeResult {
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
    }

    private final List<PoiInfo> poiList = new ArrayList<PoiInfo>();
    private final AddressComponent addressDetail = new AddressComponent();

    ReverseGeoCodeResult(LatLng at) {
        addressDetail.street = String.format(Locale.US, "%.2f,%.2f", at.latitude, at.longitude);
        double[][] offsets = {{0, 0}, {0.001, 0}, {0, 0.001}};
        for (double[] d : offsets) {
            PoiInfo p = new PoiInfo();
            p.location = new LatLng(at.latitude + d[0], at.longitude + d[1]);
            p.name = String.format(Locale.US, "%.4f,%.4f", p.location.latitude, p.location.longitude);
            p.address = addressDetail.street;
            poiList.add(p);
        }
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
