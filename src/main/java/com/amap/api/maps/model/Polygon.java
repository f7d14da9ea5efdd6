/*
 * Holds a polygon's id, options and OverlayManager; registerOverlay takes the page call addPolygon
 * from this class name.
 */
package com.amap.api.maps.model;

import app.core.OverlayManager;

public final class Polygon {
    public final OverlayManager manager;
    public final PolygonOptions options;
    public final String id;

    public Polygon(OverlayManager manager, PolygonOptions options, String id) {
        this.manager = manager;
        this.options = options;
        this.id = id;
    }
}
