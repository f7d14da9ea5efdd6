package app.core;

import android.content.Context;
import android.net.Uri;

import com.amap.api.col.jmsl.NetworkException;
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
        JsUpdateModels.JsUpdateResult result = new JsUpdateModels.JsUpdateResult();
        result.version = version;
        try {
            RequestParams params = new RequestParams(Uri.parse(url), null, context, SignatureUtil.buildUserAgent(context));
            result.data = new NetworkRequest(context, params).execute().data;
        } catch (NetworkException e) {
            // A failed download leaves data null, which the listener reports as false.
            e.printStackTrace();
        }
        // Read again here: a later update may have detached this task's listener.
        AMapCallback callback = listener;
        if (callback != null) {
            callback.onCallback(result);
        }
    }
}
