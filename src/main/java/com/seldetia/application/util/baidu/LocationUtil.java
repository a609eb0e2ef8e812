/*
 * Shares one Baidu LocationClient so callers can ask for single fixes. Each request registers its
 * own listener and raises a pending count. On its first result, each listener unregisters itself,
 * lowers the count, stops the client when none are left, and reports success or failure by
 * location type. Static helpers check that coordinates are in range and not the zero point.
 */
package com.seldetia.application.util.baidu;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

/**
 * 描述: 百度定位工具，每次 startLocation 定位一次
 **/
public class LocationUtil {

    /**
     * 小于此值的经纬度视为 0（百度定位失败时返回 4.9E-324）
     */
    private static final double MIN_DEGREE = 1e-6;

    private static LocationUtil sLocationer;

    private final LocationClient mLocationClient;
    /**
     * 还在等待结果的回调数，为 0 时停止定位
     */
    private int mWaitingCount = 0;

    private LocationUtil(Context context) {
        mLocationClient = new LocationClient(context);
    }

    /**
     * The application context is stored, so the singleton does not keep the first caller's
     * Activity alive. Later calls ignore their context.
     */
    public static synchronized LocationUtil getLocationer(Context context) {
        if (sLocationer == null) {
            sLocationer = new LocationUtil(context.getApplicationContext());
        }
        return sLocationer;
    }

    /**
     * 定位一次，结果回调给 listener 后注销
     */
    public void startLocation(ReceiveBDLocationListener listener) {
        mWaitingCount++;
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                mLocationClient.unRegisterLocationListener(this);
                // The client stops only after the last outstanding request is answered. Earlier
                // answers leave it running for the others.
                if (--mWaitingCount == 0) {
                    mLocationClient.stop();
                }
                int locType = location.getLocType();
                // Only GPS, network and offline fixes count as success. Any other type code goes
                // to the failure callback.
                if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
                        || locType == BDLocation.TypeOffLineLocation) {
                    listener.onReceiveBDLocationSuccess(String.valueOf(locType), location);
                } else {
                    listener.onReceiveBDLocationFailed(String.valueOf(locType));
                }
            }
        });
        // A client that is already running is asked for another fix instead of being started
        // again.
        if (mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        } else {
            mLocationClient.start();
        }
    }

    /**
     * 经纬度是否有效：经度在 [-180, 180]，纬度在 [-90, 90]，且不全为 0
     *
     * @param lng 经度
     * @param lat 纬度
     */
    public static boolean checkLocationValide(double lng, double lat) {
        // NaN fails this test, because every comparison with NaN is false.
        if (!(Math.abs(lng) <= 180 && Math.abs(lat) <= 90)) {
            return false;
        }
        // At least one coordinate must exceed MIN_DEGREE. For example, (0, 0) and (4.9E-324,
        // 4.9E-324) give false, and (116.4, 0) gives true.
        return Math.abs(lng) > MIN_DEGREE || Math.abs(lat) > MIN_DEGREE;
    }

    public static boolean checkLocationValide(BDLocation location) {
        return location != null && checkLocationValide(location.getLongitude(), location.getLatitude());
    }
}
