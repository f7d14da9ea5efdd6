/*
 * Holds one web request's URI, headers, context and user agent. Only the URI can be replaced,
 * because prepare() swaps in a signed copy.
 */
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

    /** Adds the signing parameters ts and scode; the signature covers the query as it was. */
    public void prepare() {
        String ts = RequestSigner.timestamp();
        // A URI with no query is signed over an empty parameter part instead of failing on a null
        // query.
        String scode = RequestSigner.getSha1Sign(context, ts, uri.getEncodedQuery() != null ? uri.getEncodedQuery() : "");
        // Each call appends another ts and scode pair, so prepare() belongs after the last query
        // parameter is set.
        uri = uri.buildUpon().appendQueryParameter("ts", ts).appendQueryParameter("scode", scode).build();
    }
}
