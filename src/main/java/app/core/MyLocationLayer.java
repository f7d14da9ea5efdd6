package app.core;

import com.amap.api.maps.LocationSource;
import com.autonavi.amap.mapcore.AmapDelegateListenerManager;

public final class MyLocationLayer {
    public final AMapDelegate delegate;
    public final AmapDelegateListenerManager listenerManager;
    public LocationSource source;
    public final LocationHolder locationHolder = new LocationHolder();
    public MyLocationOverlay overlay;
    public boolean enabled;
    public final String[] layerIds = new String[2];

    public MyLocationLayer(AMapDelegate delegate, AmapDelegateListenerManager listenerManager) {
        this.delegate = delegate;
        this.listenerManager = listenerManager;
    }
}
