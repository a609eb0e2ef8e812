// Stand-in for com.baidu.mapapi.map.OverlayOptions (Baidu map SDK, not served here): something drawn
// on the map.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public abstract class OverlayOptions {

    abstract List<LatLng> getPoints();

    abstract void draw(Canvas canvas, MapView.Projection projection);
}
