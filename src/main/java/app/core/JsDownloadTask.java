package app.core;

import android.content.Context;

import com.amap.api.maps.AMapCallback;

/**
 * Downloads a page script archive and hands the result to its listener.
 */
public final class JsDownloadTask implements Runnable {
    public final Context context;
    public final String url;
    public final String version;
    public volatile AMapCallback listener;

    public JsDownloadTask(Context context, AMapCallback listener, String url, String version) {
        this.context = context;
        this.listener = listener;
        this.url = url;
        this.version = version;
    }

    @Override
    public void run() {
    }
}
