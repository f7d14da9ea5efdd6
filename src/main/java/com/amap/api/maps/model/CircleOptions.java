/*
 * Chained setters for a circle's center and radius, with a clone for copying options.
 */
package com.amap.api.maps.model;

public final class CircleOptions implements Cloneable {
    private LatLng center;
    private double radius;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    @Override
    public CircleOptions clone() {
        try {
            // A field copy is enough: LatLng has only final fields and radius is a primitive.
            return (CircleOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
