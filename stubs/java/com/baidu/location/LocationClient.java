// Stand-in for com.baidu.location.LocationClient (Baidu location SDK, not served here): no positioning
// and no connection. A location reaches the listeners of the started clients only through feedLocation,
// which a test calls.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final List<LocationClient> sStarted = new ArrayList<>();

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        // Only marks the client started here; the real client starts positioning and delivers
        // locations itself.
        if (!sStarted.contains(this)) {
            sStarted.add(this);
        }
    }

    public void stop() {
        sStarted.remove(this);
    }

    public boolean isStarted() {
        return sStarted.contains(this);
    }

    /**
     * 已启动时再请求一次定位
     */
    public int requestLocation() {
        return isStarted() ? 0 : 1;
    }

    /**
     * Test hook in place of the positioning: hands this location to every listener of every started
     * client. Returns how many listeners got it.
     */
    public static int feedLocation(BDLocation location) {
        int count = 0;
        for (LocationClient client : new ArrayList<>(sStarted)) {
            for (BDAbstractLocationListener listener : new ArrayList<>(client.listeners)) {
                listener.onReceiveLocation(location);
                count++;
            }
        }
        return count;
    }
}
