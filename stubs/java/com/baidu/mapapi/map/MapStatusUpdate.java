// Stand-in for com.baidu.mapapi.map.MapStatusUpdate (Baidu map SDK, not served here): the area the map
// is to show.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    final LatLngBounds bounds;

    MapStatusUpdate(LatLngBounds bounds) {
        this.bounds = bounds;
    }
}
