package app.core;

import com.amap.api.maps.model.MarkerOptions;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the overlays on the map by id and mirrors them to the page script.
 */
public final class OverlayManager {
    public final AMapDelegate delegate;
    public final JsBridge jsBridge;
    public final AssetCache assetCache;
    public InfoWindowManager infoWindowManager;
    public final Map<String, Object> overlays = new ConcurrentHashMap<>();
    private int lastId;

    public OverlayManager(AMapDelegate delegate, JsBridge jsBridge, AssetCache assetCache) {
        this.delegate = delegate;
        this.jsBridge = jsBridge;
        this.assetCache = assetCache;
    }

    /** The type followed by a number that no overlay has had yet: "MARKER1", "CIRCLE2"... */
    public synchronized String newOverlayId(String type) {
        return type + (++lastId);
    }

    /** Keeps the overlay and sends it to the page, as addMarker(id, options) and so on. */
    public void registerOverlay(String id, Object overlay, Object options) {
        overlays.put(id, overlay);
        jsBridge.callJs("add" + overlay.getClass().getSimpleName(), id, options);
    }

    /** Markers here carry no icon, so there is nothing to make ready before one is sent. */
    public void prepareMarker(MarkerOptions options) {
    }

    public void removeOverlay(String id) {
        overlays.remove(id);
        jsBridge.callJs("removeOverlay", id);
    }

    /** Removes every overlay but those whose ids are in keepIds; null removes them all. */
    public void setLayerFilter(String[] keepIds) {
        List<String> keep = Arrays.asList(keepIds != null ? keepIds : new String[0]);
        for (String id : overlays.keySet()) {
            if (!keep.contains(id)) {
                removeOverlay(id);
            }
        }
    }
}
