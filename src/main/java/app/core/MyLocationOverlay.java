package app.core;

import android.content.Context;
import android.location.Location;

import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

/**
 * Shows the user's location on the map: a marker at it and a circle of its accuracy, whose ids it
 * keeps in the layer's layerIds.
 */
public final class MyLocationOverlay {
    public final Context context;
    public final AMapDelegate delegate;
    public MyLocationStyle style;

    public MyLocationOverlay(Context context, AMapDelegate delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    public void setStyle(MyLocationStyle style) {
        this.style = style;
    }

    /** Replaces the marker and circle with ones at the location. */
    public void show(Location location) {
        remove();
        LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
        String[] ids = delegate.myLocation.layerIds;
        ids[0] = delegate.addMarker(new MarkerOptions().position(position)).id;
        ids[1] = delegate.addCircle(new CircleOptions().center(position).radius(location.getAccuracy())).id;
    }

    public void remove() {
        String[] ids = delegate.myLocation.layerIds;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != null) {
                delegate.removeOverlayById(ids[i]);
                ids[i] = null;
            }
        }
    }
}
