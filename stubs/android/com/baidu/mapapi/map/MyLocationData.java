// Stand-in for the Baidu Map SDK's "my location" point (nothing is rendered here).
package com.baidu.mapapi.map;

public class MyLocationData {
    public static class Builder {
        public Builder accuracy(float accuracy) {
            return this;
        }

        public Builder latitude(double latitude) {
            return this;
        }

        public Builder longitude(double longitude) {
            return this;
        }

        /**
         * The point built here keeps no accuracy or position, unlike the real SDK.
         */
        public MyLocationData build() {
            return new MyLocationData();
        }
    }
}
