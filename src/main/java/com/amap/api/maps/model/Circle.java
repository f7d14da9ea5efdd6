/*
 * Holds a circle's id, options and OverlayManager; registerOverlay would send it as addCircle,
 * taking that name from the simple class name.
 */
package com.amap.api.maps.model;

import app.core.OverlayManager;

public final class Circle {
    public final OverlayManager manager;
    public final CircleOptions options;
    public final String id;

    public Circle(OverlayManager manager, CircleOptions options, String id) {
        this.manager = manager;
        this.options = options;
        this.id = id;
    }
}
