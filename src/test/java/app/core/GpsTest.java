/*
 * Checks that GpsLocationClient.satelliteCount follows the number of satellites flagged as used,
 * capped by getMaxSatellites, under Robolectric's simulated GNSS status. GpsStatusShadow relays
 * GnssStatus callbacks as legacy GpsStatus events and serves the latest status from getGpsStatus;
 * MaxSatellitesShadow caps getMaxSatellites with a static limit.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {GpsTest.GpsStatusShadow.class, GpsTest.MaxSatellitesShadow.class})
public class GpsTest {
    /**
     * Robolectric's SDK 35 refuses the GpsStatus calls, which a device keeps for an app that
     * targets 29: here they are served from the shadow's simulated GNSS status.
     */
    @Implements(LocationManager.class)
    public static class GpsStatusShadow extends ShadowLocationManager {
        private GnssStatus last;

        @Implementation
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            // Runnable::run delivers each callback on the simulating thread, so the client has
            // updated by the time simulateGnssStatus returns.
            return registerGnssStatusCallback(Runnable::run, new GnssStatus.Callback() {
                @Override public void onStopped() {
                    listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STOPPED);
                }

                @Override public void onSatelliteStatusChanged(GnssStatus status) {
                    // Stored before the listener runs, so a getGpsStatus call made inside the
                    // listener sees this status.
                    last = status;
                    listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
                }
            });
        }

        @Implementation
        protected GpsStatus getGpsStatus(GpsStatus status) {
            // The argument is not used; a fresh GpsStatus is built from the last simulated status
            // with time to first fix 0.
            return GpsStatus.create(last, 0);
        }
    }

    /** Lets a test set getMaxSatellites below the number of satellites that the status holds. */
    @Implements(GpsStatus.class)
    public static class MaxSatellitesShadow {
        /**
         * Integer.MAX_VALUE leaves the held count in force; a test that lowers it must restore it,
         * as it is static and outlives the test.
         */
        static int limit = Integer.MAX_VALUE;
        @RealObject private GpsStatus real;

        @Implementation
        protected int getMaxSatellites() {
            // Counts the satellites the real status holds, then returns the smaller of that and
            // limit: five held with limit 3 gives 3.
            int held = 0;
            for (GpsSatellite ignored : real.getSatellites()) {
                held++;
            }
            return Math.min(limit, held);
        }
    }

    private static GnssStatus satellites(boolean... usedInFix) {
        GnssStatus.Builder builder = new GnssStatus.Builder();
        for (int i = 0; i < usedInFix.length; i++) {
            // Only the used flag varies, taken from the argument at that index; svids run from 1
            // and the other values are fixed.
            builder.addSatellite(GnssStatus.CONSTELLATION_GPS, i + 1, 30, 45, 90, true, true, usedInFix[i], false, 0, false, 0);
        }
        return builder.build();
    }

    @Test
    public void satelliteCountFollowsGpsStatus() {
        GpsLocationClient client = new GpsLocationClient(RuntimeEnvironment.getApplication());
        client.start();
        ShadowLocationManager gps = shadowOf(client.locationManager);
        // Three satellites with two flagged as used must count 2; a stop resets the count to 0.
        gps.simulateGnssStatus(satellites(true, false, true));
        assertEquals(2, client.satelliteCount);
        gps.simulateGnssStatus(satellites(true, true, true, true));
        assertEquals(4, client.satelliteCount);
        gps.simulateGnssStatusStopped();
        assertEquals(0, client.satelliteCount);
    }

    @Test
    public void countingStopsAtMaxSatellites() {
        GpsLocationClient client = new GpsLocationClient(RuntimeEnvironment.getApplication());
        client.start();
        // The limit is restored as soon as the status is delivered, which is enough because the
        // callback ran synchronously; five used satellites then count as 3.
        MaxSatellitesShadow.limit = 3;
        try {
            shadowOf(client.locationManager).simulateGnssStatus(satellites(true, true, true, true, true));
        } finally {
            MaxSatellitesShadow.limit = Integer.MAX_VALUE;
        }
        assertEquals(3, client.satelliteCount);
    }
}
