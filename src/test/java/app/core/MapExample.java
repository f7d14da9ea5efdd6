package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.autonavi.amap.mapcore.AMapJSCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The map core in use: two markers that the camera fits, a circle, and the camera read back. The
 * page script is not here, so the example answers for it through the "amapjs" interface, as the
 * page does once it has loaded and once the camera has moved. Run: mvn -q test -Dtest=MapExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapExample {
    @Test
    public void markersCircleAndCamera() {
        Application context = RuntimeEnvironment.getApplication();
        MapWebView webView = new MapWebView(context);
        AMapDelegate map = new AMapDelegate(context, webView);
        AMapJSCallBack page = (AMapJSCallBack) shadowOf(webView).getJavascriptInterface("amapjs");
        map.createMap();
        page.onPageReady();

        ArrayList<MarkerOptions> options = new ArrayList<>();
        options.add(new MarkerOptions().position(new LatLng(39.90, 116.40)).title("Beijing"));
        options.add(new MarkerOptions().position(new LatLng(31.23, 121.47)).title("Shanghai"));
        ArrayList<Marker> markers = map.addMarkers(options, true);
        Circle circle = map.addCircle(new CircleOptions().center(new LatLng(35.0, 118.0)).radius(5000));
        page.onCameraChange(35.565, 118.935, 5.5, 0, 0);
        CameraPosition camera = map.getCameraPosition();

        System.out.println("markers " + markers.get(0).id + " " + markers.get(1).id + ", circle " + circle.id
                + ", camera at " + camera.target.latitude + "," + camera.target.longitude + " zoom " + camera.zoom);
        assertEquals(2, markers.size());
        assertEquals("CIRCLE3", circle.id);
        assertEquals(35.565, camera.target.latitude, 1e-9);
        assertEquals(118.935, camera.target.longitude, 1e-9);
        assertEquals(5.5f, camera.zoom, 0);
    }
}
