/*
 * Holds a marker's id, options and OverlayManager; page drag events write new positions into these
 * same options.
 */
package com.amap.api.maps.model;

import app.core.OverlayManager;

public final class Marker {
    public final OverlayManager manager;
    public final MarkerOptions options;
    public final String id;

    public Marker(OverlayManager manager, MarkerOptions options, String id) {
        this.manager = manager;
        this.options = options;
        this.id = id;
    }
}
