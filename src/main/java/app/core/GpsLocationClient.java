package app.core;

import android.content.Context;
import android.location.GpsStatus;
import android.location.LocationManager;

/**
 * Follows GPS status: satelliteCount is the number of satellites used in the current fix.
 */
public final class GpsLocationClient {
    public final Context context;
    public LocationManager locationManager;
    public GpsStatus gpsStatus;
    public int satelliteCount;

    public GpsLocationClient(Context context) {
        this.context = context;
    }

    public void start() {
        ErrorReporter.logger = new LogUtil();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManager.addGpsStatusListener(new GpsStatusListener(this));
    }
}
