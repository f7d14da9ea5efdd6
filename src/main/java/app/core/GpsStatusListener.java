/*
 * Keeps the owning GPS client's satellite count in step with Android GPS status events. Before
 * each event the owner's status snapshot is refreshed from its location manager; a stop event then
 * resets the count to zero, and a satellite-status event recounts the satellites used in the
 * current fix. Failures are logged rather than thrown.
 */
package app.core;

import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.Iterator;

public final class GpsStatusListener implements GpsStatus.Listener {
  public final GpsLocationClient owner;
  public GpsStatusListener(GpsLocationClient owner) {
    this.owner = owner;
  }
  @Override public final void onGpsStatusChanged(int event) {
    try {
      LocationManager mgr = owner.locationManager;
      if (mgr == null) return;
      // The previous snapshot is passed in so the manager can refill it, and the result replaces
      // the owner's copy.
      owner.gpsStatus = mgr.getGpsStatus(owner.gpsStatus);
      switch (event) {
        case GpsStatus.GPS_EVENT_STOPPED: {
          owner.satelliteCount = 0;
          break;
        }
        case GpsStatus.GPS_EVENT_SATELLITE_STATUS: {
          // count the satellites used in the current fix
          int used = 0;
          try {
            GpsStatus status = owner.gpsStatus;
            if (status != null) {
              Iterable<GpsSatellite> satellites = status.getSatellites();
              if (satellites != null) {
                Iterator<GpsSatellite> iterator = satellites.iterator();
                int maxSatellites = owner.gpsStatus.getMaxSatellites();
                // Capping at the reported maximum keeps the count within getMaxSatellites().
                while (iterator.hasNext() && used < maxSatellites) {
                  if (iterator.next().usedInFix()) {
                    used++;
                  }
                }
              }
            }
          } catch (Throwable t) {
            ErrorReporter.logError("GpsLocation", "GPS_EVENT_SATELLITE_STATUS", t);
          }
          // If counting fails partway, the partial count is still stored.
          owner.satelliteCount = used;
          break;
        }
      }
    } catch (Throwable t) {
      ErrorReporter.logError("GpsLocation","onGpsStatusChanged", t);
    }
  }
}
