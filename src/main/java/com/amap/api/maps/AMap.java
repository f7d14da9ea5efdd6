/*
 * Groups the one-method callback interfaces a map user implements. AMapJSCallBack fetches each by
 * its Class from AmapDelegateListenerManager and calls it on the main thread for the matching page
 * event.
 */
package com.amap.api.maps;

import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

/**
 * Holds the listener and adapter types that a map user hands to the delegate.
 */
public final class AMap {
    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        /**
         * Gets the Marker found by the clicked id, or null for an unknown id; the info window
         * opens after these calls return.
         */
        void onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        /**
         * Called once the marker's options already hold the dragged position.
         */
        void onMarkerDrag(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapReadyListener {
        void onMapReady();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnCameraChangeListener {
        /**
         * Receives the delegate's position, read after the page's values are written into the
         * camera state.
         */
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
    }
}
