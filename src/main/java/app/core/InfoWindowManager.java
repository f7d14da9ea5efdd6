/*
 * Keeps the info window adapter in use, starting with a built-in one, along with a flag for
 * whether that built-in one is current. MapLayerController reads adapter while holding this
 * object's lock when it builds a window.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

/**
 * Holds the adapter that builds info windows; the built-in one shows the marker's title.
 */
public final class InfoWindowManager {
    public final Context context;
    public MapLayerController owner;
    public final AMap.InfoWindowAdapter defaultAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            TextView view = new TextView(context);
            view.setText(marker.options.getTitle());
            // Black text on white with 16 and 8 pixels of padding. The view is returned
            // unmeasured, and MapLayerController measures and lays it out.
            view.setTextColor(Color.BLACK);
            view.setBackgroundColor(Color.WHITE);
            view.setPadding(16, 8, 16, 8);
            return view;
        }
    };
    public AMap.InfoWindowAdapter adapter = defaultAdapter;
    public boolean usingDefaultAdapter = true;

    public InfoWindowManager(Context context) {
        this.context = context;
    }
}
