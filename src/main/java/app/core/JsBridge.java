package app.core;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.IAMapWebView;

/**
 * Sends map commands to the page script in the web view.
 */
public final class JsBridge {
    public final IAMapWebView webView;
    public final boolean containsJsMapAssets;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean ready;
    public boolean pending;

    public JsBridge(IAMapWebView webView, boolean containsJsMapAssets) {
        this.webView = webView;
        this.containsJsMapAssets = containsJsMapAssets;
    }

    public void refresh() {
    }

    public void callJs(String method, Object... args) {
    }

    public void sendCameraUpdate(CameraUpdate update, boolean move, float zoom) {
    }
}
