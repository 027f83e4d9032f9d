// Stand-in for the Baidu Location SDK's client (the location device). The position comes from the
// system properties baidu.lat and baidu.lng, which a test or the host sets; with either missing
// there is no fix and nothing is reported. After start() a fix goes to the listeners on the main
// thread, then again every scan span (as the real client does for a span of 1000 ms or more).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            String lat = System.getProperty("baidu.lat");
            String lng = System.getProperty("baidu.lng");
            if (lat != null && lng != null) {
                // The radius is always 0 here; a real Baidu fix gives its accuracy radius in
                // metres.
                BDLocation location = new BDLocation(Double.parseDouble(lat), Double.parseDouble(lng), 0f);
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
            if (started && option.scanSpan >= 1000) {
                main.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            main.post(fix);
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacks(fix);
    }
}
