package app.core;

import android.content.Context;

import com.welsalia.common.IoUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the map page files that ship in the app's assets, under assets/map.
 */
public final class AssetCache {
    public final Context context;

    public AssetCache(Context context) {
        this.context = context;
    }

    /** The bytes of assets/map + path, or null when the app does not ship that file. */
    public byte[] read(String path) {
        try (InputStream in = context.getAssets().open("map" + path)) {
            return IoUtils.readBytes(in);
        } catch (IOException e) {
            return null;
        }
    }
}
