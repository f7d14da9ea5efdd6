package app.core;

import com.amap.api.maps.model.MarkerOptions;

/**
 * Keeps the overlays on the map by id and mirrors them to the page script.
 */
public final class OverlayManager {
    public final AMapDelegate delegate;
    public final JsBridge jsBridge;
    public final AssetCache assetCache;
    public InfoWindowManager infoWindowManager;

    public OverlayManager(AMapDelegate delegate, JsBridge jsBridge, AssetCache assetCache) {
        this.delegate = delegate;
        this.jsBridge = jsBridge;
        this.assetCache = assetCache;
    }

    public String newOverlayId(String type) {
        return type;
    }

    public void registerOverlay(String id, Object overlay, Object options) {
    }

    public void prepareMarker(MarkerOptions options) {
    }

    public void removeOverlay(String id) {
    }

    public void setLayerFilter(String[] keepIds) {
    }
}
