/*
 * Exercises AMapDelegate over a MapWebView under Robolectric, standing in for the page by calling
 * the amapjs interface object directly and reading the last script evaluated on the shadow
 * WebView. Covered are construction, holding calls until the page is ready or the main looper
 * runs, overlays kept by id, camera, style and zoom scripts, page callbacks reaching listeners,
 * and touch dispatch.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.autonavi.amap.mapcore.AMapJSCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapCoreTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final MapWebView webView = new MapWebView(context);
    private final AMapDelegate map = new AMapDelegate(context, webView);
    private final ShadowWebView page = shadowOf(webView);
    /**
     * The object the delegate registered as the page's JavaScript interface; calling it plays the
     * page's part.
     */
    private final AMapJSCallBack amapjs = (AMapJSCallBack) page.getJavascriptInterface("amapjs");

    /**
     * Runs what has been posted to the paused main looper, which is when queued page calls
     * execute.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the task on a new thread and waits for it, so the delegate sees an off-main-thread call
     * while the test stays sequential.
     */
    private static void offMainThread(Runnable task) throws InterruptedException {
        Thread thread = new Thread(task);
        thread.start();
        thread.join();
    }

    @Test
    public void constructionRegistersThePageSideAndRunsTheLicenceCheck() throws Exception {
        ShadowLog.clear();
        MapWebView view = new MapWebView(context);
        AMapDelegate checked = new AMapDelegate(context, view);
        // The licence check runs on its own thread; joining it first makes its logged refusal
        // certain to be present.
        assertTrue(checked.authStarted);
        checked.authThread.join();
        // The refusal reaches the Android log through ErrorReporter's logger.
        assertTrue(ShadowLog.getLogsForTag("ErrorLogger").get(0).throwable.getMessage().contains("licence server refused"));
        assertSame(checked.webClient, shadowOf(view).getWebViewClient());
        assertTrue(shadowOf(view).getJavascriptInterface("amapjs") instanceof AMapJSCallBack);
        // The page URL is loaded via the main looper, so it appears only after idling.
        idle();
        assertEquals(JsBridge.pageUrl, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void createMapWaitsForThePageThenGoesAtOnce() {
        map.createMap();
        // Before onPageReady the call is only marked pending; once ready, calls go straight out,
        // as createMap right after showMapLabel is the last script.
        assertTrue(map.jsBridge.pending);
        assertNull(page.getLastEvaluatedJavascript());
        amapjs.onPageReady();
        assertEquals("amap.createMap()", page.getLastEvaluatedJavascript());
        assertFalse(map.jsBridge.pending);
        map.showMapLabel(false);
        map.createMap();
        assertEquals("amap.createMap()", page.getLastEvaluatedJavascript());
    }

    @Test
    public void offMainThreadCallsAreQueuedAndDestroyMapDropsThem() throws Exception {
        amapjs.onPageReady();
        offMainThread(map::createMap);
        // Off the main thread the call is posted even though the page is ready, so it shows only
        // after idle.
        assertNull(page.getLastEvaluatedJavascript());
        idle();
        assertEquals("amap.createMap()", page.getLastEvaluatedJavascript());

        map.addMarker(new MarkerOptions());
        String added = page.getLastEvaluatedJavascript();
        offMainThread(() -> {
            map.createMap();
            map.showTraffic(true);
        });
        // The two calls queued from another thread have not run; destroyMap then drops them, so
        // after idling its own script is last, overlays are gone, and later adapter and
        // my-location calls are ignored.
        assertEquals(added, page.getLastEvaluatedJavascript());
        map.destroyMap();
        idle();
        assertEquals("amap.destroyMap()", page.getLastEvaluatedJavascript());
        assertTrue(map.overlayManager.overlays.isEmpty());
        map.setInfoWindowAdapter(marker -> null);
        map.setMyLocationEnabled(true);
        assertSame(map.infoWindowManager.defaultAdapter, map.infoWindowManager.adapter);
        assertFalse(map.myLocation.enabled);
    }

    @Test
    public void overlaysAreKeptByIdAndSentWithTheirOptions() {
        // Null options give a null marker and null list entries are skipped, so four entries make
        // three markers, the position-less one included.
        assertNull(map.addMarker(null));
        ArrayList<MarkerOptions> options = new ArrayList<>(Arrays.asList(
                new MarkerOptions().position(new LatLng(30, 120)), null,
                new MarkerOptions().position(new LatLng(31, 121.5)), new MarkerOptions()));
        ArrayList<Marker> markers = map.addMarkers(options, true);
        assertEquals(3, markers.size());
        // With true as the second argument the camera fits the positioned markers, south-west
        // 30,120 to north-east 31,121.5, with padding 50.
        assertEquals("amap.animateCamera({\"bounds\":{\"southwest\":[30,120],\"northeast\":[31,121.5]},\"padding\":50},0)",
                page.getLastEvaluatedJavascript());

        Circle circle = map.addCircle(new CircleOptions().center(new LatLng(30, 120)).radius(500));
        // Ids are a type name plus a counter shared across types: the markers took 1 to 3, so the
        // circle is CIRCLE4 and the polygon POLYGON5.
        assertEquals("amap.addCircle(\"CIRCLE4\",{\"center\":[30,120],\"radius\":500})", page.getLastEvaluatedJavascript());
        map.addPolygon(new PolygonOptions().add(new LatLng(1, 2), new LatLng(3, 4)));
        assertEquals("amap.addPolygon(\"POLYGON5\",{\"points\":[[1,2],[3,4]]})", page.getLastEvaluatedJavascript());
        map.removeOverlayById(circle.id);
        assertEquals("amap.removeOverlay(\"CIRCLE4\")", page.getLastEvaluatedJavascript());
        assertEquals(4, map.overlayManager.overlays.size());

        // updateMapData keeps only overlays whose ids are my-location layer ids, so planting the
        // second marker's id there keeps MARKER2 alone; clearMap removes even that.
        map.myLocation.layerIds[0] = markers.get(1).id;
        map.updateMapData();
        assertEquals(Collections.singleton("MARKER2"), map.overlayManager.overlays.keySet());
        map.clearMap();
        assertTrue(map.overlayManager.overlays.isEmpty());
    }

    @Test
    public void cameraStyleAndLayerCallsReachThePage() {
        LatLngBounds bounds = new LatLngBounds(new LatLng(30, 120), new LatLng(31, 121));
        // The page's reported camera, zoom 12, bearing 45 and tilt 30, is what getCameraPosition
        // returns, and the moveCamera script ends with the same 12.
        amapjs.onCameraChange(30.5, 120.5, 12, 45, 30);
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
        assertEquals("amap.moveCamera({\"bounds\":{\"southwest\":[30,120],\"northeast\":[31,121]},\"padding\":10},12)",
                page.getLastEvaluatedJavascript());
        CameraPosition camera = map.getCameraPosition();
        assertEquals(120.5, camera.target.longitude, 0);
        assertEquals(45, camera.bearing, 0);
        assertEquals(30, camera.tilt, 0);

        map.setLimitLatlngBounds(bounds);
        // Limit bounds go north-east first, then south-west.
        assertEquals("amap.setLimitBounds([31,121],[30,120])", page.getLastEvaluatedJavascript());
        map.showMapBuilding(true);
        // Clearing the limit and choosing style 1 evaluate nothing, so showMapBuilding stays last;
        // style 2 goes out with an empty second argument and becomes the map type.
        map.setLimitLatlngBounds(null);
        map.setMapStyle(1);
        assertEquals("amap.showMapBuilding(true)", page.getLastEvaluatedJavascript());
        map.setMapStyle(2);
        assertEquals("amap.setMapStyle(2,\"\")", page.getLastEvaluatedJavascript());
        assertEquals(2, map.getMapType());
    }

    @Test
    public void zoomLimitsAreClampedAndSentTogether() {
        // Limits are clamped to 3 to 20 and sent as a pair: max 25 goes out as 20, and min 1
        // leaves the minimum at 3.
        map.setMaxZoom(25);
        assertEquals("amap.setZooms(3,20)", page.getLastEvaluatedJavascript());
        map.setMinZoom(1);
        assertEquals(3, map.getMinZoom(), 0);
        map.setMinZoom(10);
        // In these cases the maximum is kept at or above the minimum: max 5 under min 10 sends
        // 10,10, min 18 above max 15 sends 15,15, and max 1 keeps 15.
        map.setMaxZoom(5);
        assertEquals("amap.setZooms(10,10)", page.getLastEvaluatedJavascript());
        map.setMaxZoom(15);
        map.setMinZoom(18);
        assertEquals("amap.setZooms(15,15)", page.getLastEvaluatedJavascript());
        map.setMaxZoom(1);
        assertEquals(15, map.getMaxZoom(), 0);
    }

    @Test
    public void pageCallbacksAndTouchesReachTheirListeners() {
        // got fills in call order: 0 ready, 1 and 2 the click and long-click LatLngs, 3 to 5 the
        // marker from click, drag and info-window click, 6 the polyline, 7 the camera.
        List<Object> got = new ArrayList<>();
        map.setOnMapReadyListener(() -> got.add("ready"));
        map.setOnMapClickListener(got::add);
        map.setOnMapLongClickListener(got::add);
        map.setOnMarkerClickListener(got::add);
        map.setOnMarkerDragListener(got::add);
        map.setOnInfoWindowClickListener(got::add);
        map.setOnPolylineClickListener(got::add);
        map.setOnCameraChangeListener(got::add);
        Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(1, 2)));
        Polyline line = map.addPolyline(new PolylineOptions().add(new LatLng(1, 2), new LatLng(3, 4)));
        amapjs.onMapReady();
        amapjs.onMapClick(5, 6);
        amapjs.onMapLongClick(7, 8);
        amapjs.onMarkerClick(marker.id);
        // The drag to 9,10 also updates the marker's stored position, checked below.
        amapjs.onMarkerDrag(marker.id, 9, 10);
        amapjs.onInfoWindowClick(marker.id);
        amapjs.onPolylineClick(line.id);
        amapjs.onCameraChange(11, 12, 13, 0, 0);
        assertEquals(Arrays.asList("ready", marker, marker, marker, line), Arrays.asList(
                got.get(0), got.get(3), got.get(4), got.get(5), got.get(6)));
        assertEquals(6, ((LatLng) got.get(1)).longitude, 0);
        assertEquals(7, ((LatLng) got.get(2)).latitude, 0);
        assertEquals(9, marker.options.getPosition().latitude, 0);
        assertEquals(13, ((CameraPosition) got.get(7)).zoom, 0);

        List<MotionEvent> touches = new ArrayList<>();
        map.setOnMapTouchListener(touches::add);
        // A 200 px move after a down sets touchState 1 and turns shouldDetect off; the next down
        // resets touchState to 0, and all three events reach the touch listener.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 0, 0));
        assertEquals(1, map.gestureDispatcher.detector.touchState);
        assertFalse(map.gestureDispatcher.shouldDetect);
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(0, map.gestureDispatcher.detector.touchState);
        assertEquals(3, touches.size());
    }

    @Test
    public void postOnUiThreadRunsAtOnceOnTheMainThreadAndQueuesFromOthers() throws Exception {
        List<String> ran = new ArrayList<>();
        // On the main thread the runnable runs before postOnUiThread returns; from another thread
        // it waits until the looper idles.
        map.postOnUiThread(() -> ran.add("main"));
        offMainThread(() -> map.postOnUiThread(() -> ran.add("other")));
        assertEquals(Collections.singletonList("main"), ran);
        idle();
        assertEquals(Arrays.asList("main", "other"), ran);
        assertSame(webView, map.getMapView());
    }
}
