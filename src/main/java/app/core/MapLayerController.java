package app.core;

import android.content.Context;
import android.view.View;

public final class MapLayerController {
    public final Context context;
    public final IAMapDelegate mapDelegate;
    public final OverlayManager overlayManager;
    public InfoWindowManager infoWindowManager;
    public View lastInfoWindow;
    public final Runnable refreshInfoWindowTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    public MapLayerController(Context context, IAMapDelegate mapDelegate, OverlayManager overlayManager) {
        this.context = context;
        this.mapDelegate = mapDelegate;
        this.overlayManager = overlayManager;
    }
}
