package com.amap.api.maps;

public final class MapsInitializer {
    /**
     * True when the map page script ships in the app's assets; this app ships none.
     */
    public static boolean isContainsJsMapAssets() {
        return false;
    }
}
