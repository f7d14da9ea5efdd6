package app.core;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.IAMapWebView;
import com.amap.api.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends map commands to the page script in the web view, as calls on its "amap" object with JSON
 * arguments: callJs("setZooms", 3f, 20f) runs amap.setZooms(3,20). Calls made off the main thread
 * are queued on handler.
 */
public final class JsBridge {
    /** The map page that the map service serves; this build has no map service, so it names this machine. */
    public static String pageUrl = "http://localhost/amap/index.html";
    public static final String ASSETS_PAGE_URL = "file:///android_asset/amap/index.html";

    public final IAMapWebView webView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Set when the page reports that it has loaded; createMap waits for it. */
    public volatile boolean ready;
    /** A createMap that waits for the page. */
    public volatile boolean pending;

    public JsBridge(final IAMapWebView webView, final boolean containsJsMapAssets) {
        this.webView = webView;
        // Posted, so that the page loads after the delegate has registered its interface and client.
        if (webView != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(containsJsMapAssets ? ASSETS_PAGE_URL : pageUrl);
                }
            });
        }
    }

    /** Reloads the page, after a script update; the page reports ready again once it has loaded. */
    public void refresh() {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                ready = false;
                webView.reload();
            }
        });
    }

    public void callJs(String method, Object... args) {
        JSONArray json = new JSONArray();
        for (Object arg : args) {
            json.put(toJson(arg));
        }
        String list = json.toString();
        final String script = "amap." + method + "(" + list.substring(1, list.length() - 1) + ")";
        onMainThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /** Moves the camera at once (move) or animates it to the update; zoom is the current zoom. */
    public void sendCameraUpdate(CameraUpdate update, boolean move, float zoom) {
        callJs(move ? "moveCamera" : "animateCamera", update, zoom);
    }

    private void onMainThread(Runnable task) {
        if (webView == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    /** A LatLng as [latitude, longitude], a list as an array, an options object as its fields. */
    static Object toJson(Object value) {
        if (value instanceof LatLng) {
            return new JSONArray(Arrays.asList(((LatLng) value).latitude, ((LatLng) value).longitude));
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return JSONObject.wrap(value);
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        try {
            for (Field field : value.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.put(field.getName(), toJson(field.get(value)));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return new JSONObject(fields);
    }
}
