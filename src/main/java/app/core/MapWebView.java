package app.core;

import android.content.Context;
import android.webkit.WebView;

import com.amap.api.maps.IAMapWebView;

/**
 * The web view that the map page runs in, handed to AMapDelegate.
 */
public class MapWebView extends WebView implements IAMapWebView {
    public MapWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void addAMapJavascriptInterface(Object callback, String name) {
        addJavascriptInterface(callback, name);
    }
}
