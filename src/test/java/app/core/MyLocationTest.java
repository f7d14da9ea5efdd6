/*
 * Tests AMapDelegate's my-location layer, the info window shown on a marker click and the
 * approval-number getters, reading the page side from the shadow WebView's last evaluated script.
 * The recording Source shows when the delegate activates and deactivates a LocationSource as the
 * source and the enabled flag change.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.autonavi.amap.mapcore.AMapJSCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import mapservice.StatisticsServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyLocationTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final MapWebView webView = new MapWebView(context);
    private final AMapDelegate map = new AMapDelegate(context, webView);
    private final ShadowWebView page = shadowOf(webView);

    /** Records what the layer does with it. */
    static final class Source implements LocationSource {
        /**
         * listener holds the delegate's callback from the latest activate; deactivations counts
         * deactivate calls.
         */
        OnLocationChangedListener listener;
        int deactivations;

        @Override
        public void activate(OnLocationChangedListener listener) {
            this.listener = listener;
        }

        @Override
        public void deactivate() {
            deactivations++;
        }
    }

    @Test
    public void theSourcesLocationsReachTheMapAndTheListener() {
        Source first = new Source();
        Source second = new Source();
        List<Location> changes = new ArrayList<>();
        map.setOnMyLocationChangeListener(changes::add);
        map.setLocationSource(first);
        // Enabling with a source set activates it, passing the delegate's locationHolder as its
        // listener.
        map.setMyLocationEnabled(true);
        assertSame(map.myLocation.locationHolder, first.listener);

        Location location = new Location("gps");
        location.setLatitude(30);
        location.setLongitude(120);
        location.setAccuracy(25);
        // A new location becomes current, reaches the change listener, and is drawn as a marker at
        // the point plus a circle whose radius is the accuracy, 25; layerIds keeps both ids.
        first.listener.onLocationChanged(location);
        assertSame(location, map.getMyLocation());
        assertEquals(Collections.singletonList(location), changes);
        String[] ids = map.myLocation.layerIds.clone();
        assertEquals(30, ((Marker) map.overlayManager.overlays.get(ids[0])).options.getPosition().latitude, 0);
        assertEquals("amap.addCircle(\"" + ids[1] + "\",{\"center\":[30,120],\"radius\":25})",
                page.getLastEvaluatedJavascript());
        map.addMarker(new MarkerOptions());
        // updateMapData drops the plain marker and keeps both layer overlays.
        map.updateMapData();
        assertEquals(new HashSet<>(Arrays.asList(ids)), map.overlayManager.overlays.keySet());

        // Swapping sources deactivates the old one; disabling deactivates the current one and
        // removes the layer overlay and its map overlays; clearing the source afterwards
        // deactivates it once more.
        map.setLocationSource(second);
        assertEquals(1, first.deactivations);
        map.setMyLocationEnabled(false);
        assertEquals(1, second.deactivations);
        assertNull(map.myLocation.overlay);
        assertTrue(map.overlayManager.overlays.isEmpty());
        map.setLocationSource(null);
        assertEquals(2, second.deactivations);
    }

    @Test
    public void withoutASourceOnlyTheFlagChanges() {
        // With no source, enabling only sets the flag: no overlay is made and no location exists.
        map.setMyLocationEnabled(true);
        assertTrue(map.myLocation.enabled);
        assertNull(map.myLocation.overlay);
        assertNull(map.getMyLocation());
        map.setMyLocationEnabled(false);
        assertFalse(map.myLocation.enabled);
    }

    @Test
    public void aStyleCreatesTheOverlayAndIsKept() {
        MyLocationStyle style = new MyLocationStyle();
        // A style alone creates the layer overlay, and the same style object is returned.
        map.setMyLocationStyle(style);
        assertNotNull(map.myLocation.overlay);
        assertSame(style, map.getMyLocationStyle());
    }

    @Test
    public void aMarkerClickShowsTheInfoWindowOfTheCurrentAdapter() {
        // Clicking renders the default adapter's TextView with the title and sends it for that
        // marker id as a base64 PNG data URL.
        Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(30, 120)).title("Cinema"));
        ((AMapJSCallBack) page.getJavascriptInterface("amapjs")).onMarkerClick(marker.id);
        assertEquals("Cinema", ((TextView) map.getMapLayerController().lastInfoWindow).getText().toString());
        String shown = "amap.showInfoWindow(\"" + marker.id + "\",\"data:image\\/png;base64,";
        assertTrue(page.getLastEvaluatedJavascript().startsWith(shown));

        List<Marker> built = new ArrayList<>();
        // showTraffic changes the last script, so the later startsWith check proves that setting
        // an adapter rebuilt the open window at once for the clicked marker.
        map.showTraffic(false);
        map.setInfoWindowAdapter(m -> {
            built.add(m);
            return new View(context);
        });
        assertEquals(Collections.singletonList(marker), built);
        assertTrue(page.getLastEvaluatedJavascript().startsWith(shown));
        // A null adapter restores the default and marks it in use.
        map.setInfoWindowAdapter(null);
        assertSame(map.infoWindowManager.defaultAdapter, map.infoWindowManager.adapter);
        assertTrue(map.infoWindowManager.usingDefaultAdapter);
    }

    @Test
    public void approvalNumbersPreferTheStoredValueAndReportOnce() {
        // The reported flag and the server's records are static and outlive a test, so both are
        // reset first.
        AnalyticsReporter.mapReviewReported = false;
        StatisticsServer.records.clear();
        // With nothing stored the default number comes back; a value under key mc in
        // approval_number preferences wins; two calls produce one report, with code O031, and the
        // web number is separate.
        assertEquals("GS(2019)6379号", map.getMapContentApprovalNumber());
        context.getSharedPreferences("approval_number", 0).edit().putString("mc", "GS(2024)1号").commit();
        assertEquals("GS(2024)1号", map.getMapContentApprovalNumber());
        assertEquals(1, StatisticsServer.records.size());
        assertTrue(StatisticsServer.records.get(0).contains("\"code\":\"O031\""));
        assertEquals("GS(2020)617号", map.getWebApprovalNumber());
    }
}
