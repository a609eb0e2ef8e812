/*
 * Shows an ordered list of map points as a route. The static launcher packs the points into the
 * Intent as a Parcelable array, and initData unpacks them into mPoints. initView draws a line
 * through the points, adds one coloured dot per point and fits the camera to them all. The
 * lifecycle overrides pass resume, pause and destroy on to the MapView.
 */
package com.seldetia.application.util.baidu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 配送路线，在百度地图上按顺序显示各个位置点并连线
 **/
public class TrackShowDemo extends ToolbarActivity {

    /**
     * The launcher and initData must use this same key.
     */
    private static final String POINTS_BUNDLE_KEY = "parcelable_bean_array";

    private MapView mMapView;
    private final List<LatLng> mPoints = new ArrayList<>();

    public static void gotoTrackShowActivity(Context context, LatLng[] points) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArray(POINTS_BUNDLE_KEY, points);

        Intent intent = new Intent(context, TrackShowDemo.class);
        intent.putExtras(bundle);
        // NEW_TASK lets a non-Activity context, such as the application, start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_track_show;
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra leaves mPoints empty, and the map is then shown with no overlays.
        Parcelable[] points = getIntent().getParcelableArrayExtra(POINTS_BUNDLE_KEY);
        if (points != null) {
            for (Parcelable point : points) {
                mPoints.add((LatLng) point);
            }
        }
    }

    @Override
    protected void initView() {
        setTitle("配送路线");
        mMapView = findViewById(R.id.bmapView);
        // Returning early also skips the bounds step, which would have no point to include.
        if (mPoints.isEmpty()) {
            return;
        }
        BaiduMap baiduMap = mMapView.getMap();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        //两个点以上才能连线
        if (mPoints.size() > 1) {
            baiduMap.addOverlay(new PolylineOptions().width(8).color(0xAA3F7FFF).points(mPoints));
        }
        //起点绿色，终点红色，途经点蓝色
        for (int i = 0; i < mPoints.size(); i++) {
            // The first test wins, so a single point is green. With three points the colours are
            // green, blue and red.
            int color = i == 0 ? 0xFF2EAD4B : i == mPoints.size() - 1 ? 0xFFE53935 : 0xFF3F7FFF;
            baiduMap.addOverlay(new DotOptions().center(mPoints.get(i)).radius(12).color(color));
            builder.include(mPoints.get(i));
        }
        // The camera moves to the box spanned by all the points.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The MapView is released before the Activity's own teardown.
        mMapView.onDestroy();
        super.onDestroy();
    }
}
