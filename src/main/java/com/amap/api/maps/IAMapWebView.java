package com.amap.api.maps;

import android.webkit.ValueCallback;
import android.webkit.WebViewClient;

/**
 * The web view that hosts the map page. A WebView subclass implements it with WebView's own
 * methods.
 */
public interface IAMapWebView {
    void addAMapJavascriptInterface(Object callback, String name);

    void setWebViewClient(WebViewClient client);

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    void reload();

    void loadUrl(String url);
}
