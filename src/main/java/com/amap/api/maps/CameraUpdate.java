package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

/**
 * A camera move: the bounds to show, with the padding around them in pixels.
 */
public final class CameraUpdate {
    public final LatLngBounds bounds;
    public final int padding;

    public CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }
}
