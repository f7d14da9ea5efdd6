package app.core;

import android.location.GpsStatus;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;

public final class GpsLocationClient {
    public static AMapLocation lastLocation;
    public LocationManager locationManager;
    public GpsStatus gpsStatus;
    public int satelliteCount;
}
