/*
 * Ordered polyline points, with a clone that copies the list.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;

public final class PolylineOptions implements Cloneable {
    private ArrayList<LatLng> points = new ArrayList<>();

    /**
     * Appends in order: add(a).add(b, c) stores a, b, c.
     */
    public PolylineOptions add(LatLng... points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public PolylineOptions clone() {
        try {
            PolylineOptions copy = (PolylineOptions) super.clone();
            // Gives the copy its own list; otherwise adding points to either object would change
            // both.
            copy.points = (ArrayList<LatLng>) points.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
