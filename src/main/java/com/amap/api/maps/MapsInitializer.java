package com.amap.api.maps;

public final class MapsInitializer {
    /**
     * True when the map page script ships in the app's assets.
     */
    public static boolean isContainsJsMapAssets() {
        return false;
    }
}
