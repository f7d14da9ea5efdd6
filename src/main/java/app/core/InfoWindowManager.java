package app.core;

import android.content.Context;

import com.amap.api.maps.AMap;

public final class InfoWindowManager {
    public final Context context;
    public Object owner;
    public final AMap.InfoWindowAdapter defaultAdapter;
    public AMap.InfoWindowAdapter adapter;
    public boolean usingDefaultAdapter = true;

    public InfoWindowManager(Context context) {
        this.context = context;
        this.defaultAdapter = null;
        this.adapter = defaultAdapter;
    }
}
