/*
 * Receives page events through methods annotated for the WebView's JavaScript bridge. Each event
 * is re-posted to the main thread through the delegate's postOnUiThread and there handed to the
 * listeners AmapDelegateListenerManager holds for the matching AMap interface. Overlay events
 * arrive as ids and are resolved against OverlayManager.overlays when the posted task runs;
 * position events arrive as latitude and longitude doubles. onPageReady and onCameraChange also
 * write shared state, the JsBridge flags and CameraController.State, so those writes happen on the
 * main thread.
 */
package com.autonavi.amap.mapcore;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import app.core.CameraController;
import app.core.JsBridge;
import app.core.OverlayManager;

/**
 * The page's "amapjs" JavaScript interface: the page script calls these methods back, with overlay
 * ids and positions in degrees. Each event is handed to the main thread and reaches the listeners
 * stored for it.
 */
public final class AMapJSCallBack {
    public final Context context;
    public final AmapDelegateListenerManager listenerManager;
    public final OverlayManager overlayManager;
    public final CameraController cameraController;
    public final JsBridge jsBridge;

    /**
     * Stores its collaborators without checks. Every event needs cameraController, since post()
     * reaches the delegate through it.
     */
    public AMapJSCallBack(Context context, AmapDelegateListenerManager listenerManager, OverlayManager overlayManager,
                          CameraController cameraController, JsBridge jsBridge) {
        this.context = context;
        this.listenerManager = listenerManager;
        this.overlayManager = overlayManager;
        this.cameraController = cameraController;
        this.jsBridge = jsBridge;
    }

    /** The page has loaded: calls can go to it, and a createMap that waited for it is sent now. */
    @JavascriptInterface
    public void onPageReady() {
        post(new Runnable() {
            @Override
            public void run() {
                // ready is set before pending is checked, so by the time createMap is sent the
                // bridge already counts as ready.
                jsBridge.ready = true;
                if (jsBridge.pending) {
                    jsBridge.callJs("createMap");
                    // pending is cleared after the call, so a repeated onPageReady does not send
                    // createMap again unless pending was set anew.
                    jsBridge.pending = false;
                }
            }
        });
    }

    @JavascriptInterface
    public void onMapReady() {
        post(new Runnable() {
            @Override
            public void run() {
                // getListeners keys by the interface Class's hashCode and returns a copy.
                // Listeners must therefore be stored under that same key, and they may add or
                // remove listeners while this loop runs.
                for (AMap.OnMapReadyListener listener : listenerManager.getListeners(AMap.OnMapReadyListener.class)) {
                    listener.onMapReady();
                }
            }
        });
    }

    @JavascriptInterface
    public void onMapClick(final double latitude, final double longitude) {
        // The doubles are captured as finals because the task runs later, after this bridge call
        // has returned.
        post(new Runnable() {
            @Override
            public void run() {
                for (AMap.OnMapClickListener listener : listenerManager.getListeners(AMap.OnMapClickListener.class)) {
                    listener.onMapClick(new LatLng(latitude, longitude));
                }
            }
        });
    }

    @JavascriptInterface
    public void onMapLongClick(final double latitude, final double longitude) {
        post(new Runnable() {
            @Override
            public void run() {
                for (AMap.OnMapLongClickListener listener : listenerManager.getListeners(AMap.OnMapLongClickListener.class)) {
                    listener.onMapLongClick(new LatLng(latitude, longitude));
                }
            }
        });
    }

    /** Tells the listeners, then shows the marker's info window. */
    @JavascriptInterface
    public void onMarkerClick(final String id) {
        post(new Runnable() {
            @Override
            public void run() {
                // The lookup happens when the task runs, not when the page called, so an id
                // removed in between yields null for the listeners and showInfoWindow. The cast
                // expects the id to name a Marker.
                Marker marker = (Marker) overlayManager.overlays.get(id);
                for (AMap.OnMarkerClickListener listener : listenerManager.getListeners(AMap.OnMarkerClickListener.class)) {
                    listener.onMarkerClick(marker);
                }
                // Runs after every click listener has returned; the listeners return void, so none
                // can keep the info window from opening.
                overlayManager.delegate.getMapLayerController().showInfoWindow(marker);
            }
        });
    }

    /** The marker was dragged to the position: it keeps the position, and the listeners are told. */
    @JavascriptInterface
    public void onMarkerDrag(final String id, final double latitude, final double longitude) {
        post(new Runnable() {
            @Override
            public void run() {
                Marker marker = (Marker) overlayManager.overlays.get(id);
                // Writes into the MarkerOptions the Marker itself holds, before the listeners run,
                // so marker.options.getPosition() already gives the dragged place.
                marker.options.position(new LatLng(latitude, longitude));
                for (AMap.OnMarkerDragListener listener : listenerManager.getListeners(AMap.OnMarkerDragListener.class)) {
                    listener.onMarkerDrag(marker);
                }
            }
        });
    }

    @JavascriptInterface
    public void onInfoWindowClick(final String markerId) {
        post(new Runnable() {
            @Override
            public void run() {
                // Resolved the same way as in onMarkerClick; no info-window state changes here,
                // and the listeners are simply told.
                Marker marker = (Marker) overlayManager.overlays.get(markerId);
                for (AMap.OnInfoWindowClickListener listener : listenerManager.getListeners(AMap.OnInfoWindowClickListener.class)) {
                    listener.onInfoWindowClick(marker);
                }
            }
        });
    }

    @JavascriptInterface
    public void onPolylineClick(final String id) {
        post(new Runnable() {
            @Override
            public void run() {
                // If the id names an overlay that is not a Polyline, the cast throws
                // ClassCastException on the main thread.
                Polyline polyline = (Polyline) overlayManager.overlays.get(id);
                for (AMap.OnPolylineClickListener listener : listenerManager.getListeners(AMap.OnPolylineClickListener.class)) {
                    listener.onPolylineClick(polyline);
                }
            }
        });
    }

    /** The camera moved: its state becomes the page's, and the listeners get the new position. */
    @JavascriptInterface
    public void onCameraChange(final double latitude, final double longitude, final double zoom, final double bearing,
                               final double tilt) {
        post(new Runnable() {
            @Override
            public void run() {
                // The controller's State object is changed in place, not replaced, so anything
                // holding a reference to it sees the new values.
                CameraController.State state = cameraController.state;
                state.target = new LatLng(latitude, longitude);
                // The page sends doubles, and narrowing to float keeps about seven significant
                // digits, e.g. zoom 15.123456789 becomes about 15.123457.
                state.zoom = (float) zoom;
                state.bearing = (float) bearing;
                state.tilt = (float) tilt;
                // Read after the state fields are written; one instance is shared by every
                // listener in the loop.
                CameraPosition position = cameraController.delegate.getCameraPosition();
                for (AMap.OnCameraChangeListener listener : listenerManager.getListeners(AMap.OnCameraChangeListener.class)) {
                    listener.onCameraChange(position);
                }
            }
        });
    }

    private void post(Runnable event) {
        cameraController.delegate.postOnUiThread(event);
    }
}
