/*
 * Keeps the camera target, zoom, bearing and tilt in one mutable State object, next to the
 * delegate and overlay manager it was built with.
 */
package app.core;

import com.amap.api.maps.model.LatLng;

/**
 * Holds the camera state that the page reports.
 */
public final class CameraController {
    public final AMapDelegate delegate;
    public final OverlayManager overlayManager;
    public final State state = new State();

    public static final class State {
        public LatLng target;
        public float zoom;
        public float bearing;
        public float tilt;
        /**
         * The zoom limits start at 3 and 20, while target starts null and the other fields start
         * at zero.
         */
        public float minZoom = 3.0F;
        public float maxZoom = 20.0F;
    }

    public CameraController(AMapDelegate delegate, OverlayManager overlayManager) {
        this.delegate = delegate;
        this.overlayManager = overlayManager;
    }
}
