// Stand-in for com.baidu.mapapi.map.MapView (Baidu map SDK, not served here): no map tiles; draws the
// overlays on a plain background inside the shown area, and lists their points (latitude,longitude, one
// a line) as its content description.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.LinkedHashSet;
import java.util.Set;

public class MapView extends View {

    /**
     * Smallest span shown, in degrees, so that a single point has an area around it
     */
    private static final double MIN_SPAN = 0.01;

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xEE, 0xEA, 0xE0));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty here; the real view resumes, pauses and frees its map through these.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    void onMapChanged() {
        Set<String> points = new LinkedHashSet<>();
        for (OverlayOptions overlay : map.overlays) {
            for (LatLng point : overlay.getPoints()) {
                points.add(point.latitude + "," + point.longitude);
            }
        }
        setContentDescription(TextUtils.join("\n", points));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map.overlays.isEmpty()) {
            return;
        }
        LatLngBounds bounds = map.bounds;
        if (bounds == null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (OverlayOptions overlay : map.overlays) {
                for (LatLng point : overlay.getPoints()) {
                    builder.include(point);
                }
            }
            bounds = builder.build();
        }
        Projection projection = new Projection(bounds, getWidth(), getHeight());
        for (OverlayOptions overlay : map.overlays) {
            overlay.draw(canvas, projection);
        }
    }

    /**
     * Maps a point into the view: the shown area, widened to MIN_SPAN and by a tenth on each side
     */
    static final class Projection {

        private final double north;
        private final double west;
        private final double latSpan;
        private final double lngSpan;
        private final int width;
        private final int height;

        Projection(LatLngBounds bounds, int width, int height) {
            double latSpan = Math.max(MIN_SPAN, bounds.northeast.latitude - bounds.southwest.latitude) * 1.2;
            double lngSpan = Math.max(MIN_SPAN, bounds.northeast.longitude - bounds.southwest.longitude) * 1.2;
            double centerLat = (bounds.northeast.latitude + bounds.southwest.latitude) / 2;
            double centerLng = (bounds.northeast.longitude + bounds.southwest.longitude) / 2;
            this.north = centerLat + latSpan / 2;
            this.west = centerLng - lngSpan / 2;
            this.latSpan = latSpan;
            this.lngSpan = lngSpan;
            this.width = width;
            this.height = height;
        }

        float x(LatLng point) {
            return (float) ((point.longitude - west) / lngSpan * width);
        }

        float y(LatLng point) {
            return (float) ((north - point.latitude) / latSpan * height);
        }
    }
}
