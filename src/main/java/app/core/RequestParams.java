package app.core;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public final class RequestParams {
    public Uri uri;
    public final Map<String, String> headers;
    public final Context context;
    public final String userAgent;

    public RequestParams(Uri uri, Map<String, String> headers, Context context, String userAgent) {
        this.uri = uri;
        this.headers = headers;
        this.context = context;
        this.userAgent = userAgent;
    }

    public void prepare() {
    }
}
