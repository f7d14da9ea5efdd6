package app.core;

import android.location.Location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;

/**
 * Receives the locations of the layer's source: keeps the last one, shows it on the overlay and
 * hands it to the OnMyLocationChangeListener.
 */
public final class LocationHolder implements LocationSource.OnLocationChangedListener {
    public final MyLocationLayer layer;
    public Location location;

    public LocationHolder(MyLocationLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        if (layer.overlay != null) {
            layer.overlay.show(location);
        }
        for (AMap.OnMyLocationChangeListener listener
                : layer.listenerManager.getListeners(AMap.OnMyLocationChangeListener.class)) {
            listener.onMyLocationChange(location);
        }
    }
}
