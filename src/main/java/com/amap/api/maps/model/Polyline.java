/*
 * Holds a polyline's id, options and OverlayManager; AMapJSCallBack resolves polyline clicks to it
 * by id.
 */
package com.amap.api.maps.model;

import app.core.OverlayManager;

public final class Polyline {
    public final OverlayManager manager;
    public final PolylineOptions options;
    public final String id;

    public Polyline(OverlayManager manager, PolylineOptions options, String id) {
        this.manager = manager;
        this.options = options;
        this.id = id;
    }
}
