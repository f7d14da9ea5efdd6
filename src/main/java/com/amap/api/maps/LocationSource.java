package com.amap.api.maps;

import android.location.Location;

/**
 * Supplies locations to the map's my-location layer.
 */
public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
