package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;

import com.amap.api.maps.model.Marker;

import java.io.ByteArrayOutputStream;

/**
 * Shows the info window of the last clicked marker: the page draws it as an image that the current
 * adapter's view is rendered to.
 */
public final class MapLayerController {
    public final Context context;
    public final IAMapDelegate mapDelegate;
    public final OverlayManager overlayManager;
    public InfoWindowManager infoWindowManager;
    /** The marker whose info window shows, and the view last built for it. */
    public Marker infoWindowMarker;
    public View lastInfoWindow;
    /** Builds the shown info window again, with the current adapter. */
    public final Runnable refreshInfoWindowTask = new Runnable() {
        @Override
        public void run() {
            if (infoWindowMarker != null) {
                showInfoWindow(infoWindowMarker);
            }
        }
    };

    public MapLayerController(Context context, IAMapDelegate mapDelegate, OverlayManager overlayManager) {
        this.context = context;
        this.mapDelegate = mapDelegate;
        this.overlayManager = overlayManager;
    }

    /** Builds the marker's info window with the adapter and sends it to the page as a PNG image. */
    public void showInfoWindow(Marker marker) {
        View view;
        synchronized (infoWindowManager) {
            view = infoWindowManager.adapter.getInfoWindow(marker);
        }
        infoWindowMarker = marker;
        lastInfoWindow = view;
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        overlayManager.jsBridge.callJs("showInfoWindow", marker.id,
                "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
    }
}
