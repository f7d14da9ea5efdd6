/*
 * Immutable position. The constructor does no range check, so out-of-range degrees are kept as
 * given.
 */
package com.amap.api.maps.model;

/**
 * A geographic position in degrees.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
