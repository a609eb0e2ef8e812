// Stand-in for com.baidu.mapapi.map.DotOptions (Baidu map SDK, not served here): a filled circle at a
// point.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

public final class DotOptions extends OverlayOptions {

    private LatLng center;
    private int radius = 5;
    private int color = 0xFF000000;

    public DotOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public DotOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public DotOptions color(int color) {
        this.color = color;
        return this;
    }

    @Override
    List<LatLng> getPoints() {
        return Collections.singletonList(center);
    }

    @Override
    void draw(Canvas canvas, MapView.Projection projection) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawCircle(projection.x(center), projection.y(center), radius, paint);
    }
}
