// Stand-in for com.baidu.location.LocationClient of the Baidu location SDK: once started it reports, on the
// main thread, the fix that the run set with setFix (a test or the start class); with none set, a fix whose
// type is BDLocation.TypeServerError (as the SDK reports when it cannot locate). One fix per start, or one
// every scan span when the option's span is 1000 ms or more.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static BDLocation fix;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentFix();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    /**
     * The context is ignored. Nothing is located; fixes come from setFix only.
     */
    public LocationClient(Context context) {
    }

    /** Stand-in only: the fix every client reports from now on; null: a server-error fix. */
    public static synchronized void setFix(BDLocation location) {
        fix = location;
    }

    private static synchronized BDLocation currentFix() {
        if (fix != null) {
            return fix;
        }
        BDLocation location = new BDLocation();
        location.setLocType(BDLocation.TypeServerError);
        return location;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }
}
