/*
 * Chained settings for a marker's position and title, with a clone.
 */
package com.amap.api.maps.model;

public final class MarkerOptions implements Cloneable {
    private LatLng position;
    private String title;

    /**
     * AMapJSCallBack also calls this on a page drag, so a marker's position changes after
     * creation.
     */
    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public MarkerOptions clone() {
        try {
            // Shallow copy; its LatLng and String are immutable, so the copies stay independent.
            return (MarkerOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
