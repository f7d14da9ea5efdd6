/*
 * Ordered polygon vertices, with a clone that copies the list.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;

public final class PolygonOptions implements Cloneable {
    private ArrayList<LatLng> points = new ArrayList<>();

    /**
     * Appends in order: add(a, b).add(c) stores a, b, c.
     */
    public PolygonOptions add(LatLng... points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public PolygonOptions clone() {
        try {
            PolygonOptions copy = (PolygonOptions) super.clone();
            // Gives the copy its own list; otherwise add() on either object would change both.
            copy.points = (ArrayList<LatLng>) points.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
