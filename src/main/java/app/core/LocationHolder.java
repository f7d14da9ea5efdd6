package app.core;

import android.location.Location;

import com.amap.api.maps.LocationSource;

public final class LocationHolder implements LocationSource.OnLocationChangedListener {
    public Location location;

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }
}
