package app.core;

import com.amap.api.maps.LocationSource;
import com.autonavi.amap.mapcore.AmapDelegateListenerManager;

/**
 * The my-location layer: its source, the listener that the source reports to, and the overlay.
 */
public final class MyLocationLayer {
    public final AMapDelegate delegate;
    public final AmapDelegateListenerManager listenerManager;
    public LocationSource source;
    public final LocationHolder locationHolder = new LocationHolder(this);
    public MyLocationOverlay overlay;
    public boolean enabled;
    /** The ids of the overlay's marker and accuracy circle, which updateMapData keeps. */
    public final String[] layerIds = new String[2];

    public MyLocationLayer(AMapDelegate delegate, AmapDelegateListenerManager listenerManager) {
        this.delegate = delegate;
        this.listenerManager = listenerManager;
    }
}
