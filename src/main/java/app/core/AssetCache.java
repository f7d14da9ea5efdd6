package app.core;

import android.content.Context;

/**
 * Reads the map page files that ship in the app's assets.
 */
public final class AssetCache {
    public final Context context;

    public AssetCache(Context context) {
        this.context = context;
    }
}
