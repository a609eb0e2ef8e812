// Stand-in for com.baidu.mapapi.map.BaiduMap (Baidu map SDK, not served here): holds the overlays and
// the shown area of one MapView.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final MapView mapView;
    final List<OverlayOptions> overlays = new ArrayList<>();
    LatLngBounds bounds;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Returns nothing here; the real method returns the added Overlay.
     */
    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
        mapView.onMapChanged();
    }

    public void setMapStatus(MapStatusUpdate update) {
        bounds = update.bounds;
        mapView.onMapChanged();
    }
}
