/*
 * Wraps another response cache so that HTTP responses are looked up and stored under a URI whose
 * "ts" and "scode" query parameters are removed. Both get and put try the stripped key first and
 * fall back to the original URI only when the delegate returns nothing.
 */
package app.core;

import java.io.IOException;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public final class QueryStrippingResponseCache extends ResponseCache {

    public final ResponseCache delegate;

    public QueryStrippingResponseCache(ResponseCache delegate) {
        this.delegate = delegate;
    }

    @Override
    public final CacheResponse get(URI uri, String requestMethod, Map<String, List<String>> requestHeaders) throws IOException {
        // A null URI yields no response, without consulting the delegate.
        URI strippedUri = stripVolatileParams(uri);
        if (strippedUri == null) {
            return null;
        }
        // Lookup by the stripped key lets requests differing only in those parameters share one
        // entry.
        CacheResponse cacheResponse = delegate.get(strippedUri, requestMethod, requestHeaders);
        if (cacheResponse != null) {
            return cacheResponse;
        }
        return delegate.get(uri, requestMethod, requestHeaders);
    }

    @Override
    public final CacheRequest put(URI uri, URLConnection connection) throws IOException {
        URI strippedUri = stripVolatileParams(uri);
        if (strippedUri == null) {
            return null;
        }
        // Storing under the stripped key first matches what get looks up first.
        CacheRequest cacheRequest = delegate.put(strippedUri, connection);
        if (cacheRequest != null) {
            return cacheRequest;
        }
        return delegate.put(uri, connection);
    }

    // Drops the query parameters named "ts" or "scode" so the cache key stays stable.
    public static URI stripVolatileParams(URI uri) {
        if (uri == null) {
            return null;
        }
        // A URI without a query skips filtering and is rebuilt with a null query.
        String query = uri.getQuery();
        if (query != null) {
            StringBuilder sb = new StringBuilder();
            String[] split = query.split("&");
            int length = split.length;
            int i = 0;
            while (i < length) {
                String param = split[i];
                // Only the name before "=" is compared. "a=1&ts=2" becomes "a=1&", with the
                // trailing "&" kept.
                String name = param.split("=", 2)[0];
                if (!name.equals("ts") && !name.equals("scode")) {
                    sb.append(param);
                    sb.append("&");
                }
                i++;
            }
            query = sb.toString();
            // A query made only of stripped parameters, such as "ts=5", becomes empty and is
            // dropped, so the rebuilt URI has no "?".
            if (query.length() == 0) {
                query = null;
            }
        }
        try {
            // The rebuilt URI keeps every other component of the original.
            return new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(), uri.getPort(), uri.getPath(), query, uri.getFragment());
        } catch (URISyntaxException e) {
            e.printStackTrace();
            // If rebuilding fails, the original URI is used unchanged as the key.
            return uri;
        }
    }
}
