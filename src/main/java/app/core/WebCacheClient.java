/*
 * Intercepts WebView resource loads and answers them from local copies or the network, returning
 * null whenever the WebView should load the resource itself. Both shouldInterceptRequest overloads
 * funnel into interceptResource, which sends plain http URLs to handleHttpRequest and serves every
 * other scheme only from CacheManager.loadLocal. For http, a stored response is returned at once
 * and refreshed on TaskExecutor, a local asset or file copy is returned without network, and
 * otherwise fetchAndCache fetches synchronously and writes metadata and body into the FileCache
 * held by diskCache. userAgent is built on first use and then reused.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.net.http.HttpResponseCache;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amap.api.col.jmsl.NetworkException;

import java.io.File;
import java.io.IOException;
import java.net.ResponseCache;
import java.util.Map;

public final class WebCacheClient extends WebViewClient {
    public final boolean enabled;
    public final AssetCache assetCache;
    public final CacheManager diskCache;
    public final Context context;
    public String userAgent = null;

    public WebCacheClient(Context context) {
        this.enabled = true;
        this.context = context;
        this.assetCache = new AssetCache(context);
        try {
            File httpCacheDir = new File(context.getCacheDir(), "amap_http_cache");
            long maxSize = 100 * 1024 * 1024;
            // HttpResponseCache.install makes the new cache the process-wide default
            // ResponseCache, and the next line wraps that default in QueryStrippingResponseCache;
            // if install throws, the exception is swallowed and the wrapping is skipped too.
            HttpResponseCache.install(httpCacheDir, maxSize);
            
            ResponseCache.setDefault(new QueryStrippingResponseCache(ResponseCache.getDefault()));
        } catch (final IOException ignored) {
        }
        File cacheDir = new File(context.getCacheDir(), "amap_disk_cache");
        this.diskCache = new CacheManager(context, cacheDir);
        // The disk cache and this client share one AssetCache instance.
        this.diskCache.assets = this.assetCache;
    }

    /*
     * Handler for HTTP request
     */
    public final WebResourceResponse handleHttpRequest(final Uri uri, final Map<String, String> requestHeaders) {
        final Context context = this.context;
        final RequestParams requestModel;
        final boolean debugMode;
        final long startTime;
        final String url;
        String contentType;
        String contentEncoding;
        // Any failure while building the request parameters or reading headers returns null,
        // handing the load back to the WebView.
        try {
            if (this.userAgent == null) {
                this.userAgent = SignatureUtil.buildUserAgent(context);
            }
            requestModel = new RequestParams(uri, requestHeaders, context, this.userAgent);

            startTime = System.currentTimeMillis();
            // The cache key is this URL, taken before prepare() runs; urlString, read after
            // prepare(), is used only in log lines.
            url = requestModel.uri.toString();
            debugMode = DebugConfig.enabled;
            if (debugMode) {
                DebugLog.log("start getdata " + Thread.currentThread().getName() + " " + Thread.currentThread().getId() + " " + url);
            }
            contentType = getHeader(requestHeaders, "Content-Type");
            contentEncoding = getHeader(requestHeaders, "Content-Encoding");
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
        final CacheManager cache = this.diskCache;
        try {
            WebResourceResponse cachedResponse;
            boolean updateCacheInBackground;
            if (cache != null) {
                // A stored response wins first: it is returned immediately and
                // updateCacheInBackground schedules a network refresh of the same key.
                cachedResponse = CacheManager.readFromCache(cache.cache, url);
                if (cachedResponse != null) {
                    if (debugMode) {
                        DebugLog.log("response from data diskcache cost " + (System.currentTimeMillis() - startTime) + " " + url);
                    }
                    updateCacheInBackground = true;
                } else {
                    // Without a stored response, a local asset or file copy is returned as is,
                    // with no network request and no refresh.
                    final WebResourceResponse localResource = cache.loadLocal(url, requestModel.uri.getPath(), contentType, contentEncoding);
                    if (localResource != null) {
                        if (debugMode) {
                            DebugLog.log("response from assets or file diskcache cost " + (System.currentTimeMillis() - startTime) + " " + url);
                        }
                        return localResource;
                    }
                    updateCacheInBackground = false;
                }
            } else {
                updateCacheInBackground = false;
                cachedResponse = null;
            }
            requestModel.prepare();
            final String urlString = requestModel.uri.toString();
            if (debugMode) {
                DebugLog.log("start request   " + urlString);
            }
            final NetworkRequest networkRequest = new NetworkRequest(context, requestModel);
            // The refresh runs on TaskExecutor while the stored copy is returned now, so the
            // WebView sees updated content only on a later load; the result of fetchAndCache is
            // discarded here.
            if (updateCacheInBackground) {
                // serve the cached copy and refresh it in the background
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        WebCacheClient.this.fetchAndCache(networkRequest, url);
                        if (DebugConfig.enabled) {
                            DebugLog.log("response cost " + (System.currentTimeMillis() - startTime) + " url " + urlString);
                        }
                    }
                });
                return cachedResponse;
            }
            // With nothing cached, the fetch runs on the calling thread and its ResponseResult,
            // which the return type requires to be a WebResourceResponse, goes to the WebView;
            // null lets the WebView fetch the URL itself.
            final ResponseResult resResult = fetchAndCache(networkRequest, url);
            if (resResult != null) {
                if (debugMode) {
                    DebugLog.log("response cost " + (System.currentTimeMillis() - startTime) + " url " + urlString);
                }
                return resResult;
            }
            if (debugMode) {
                DebugLog.log("response cost " + (System.currentTimeMillis() - startTime) + " resResult.response is null" + urlString);
            }
            return null;
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Runs the network request and returns its response, or null when execute throws
     * NetworkException; on success with a body it writes two FileCache entries, metadata under the
     * raw URL and the bytes under a "by_" key.
     */
    public final ResponseResult fetchAndCache(final NetworkRequest networkRequest, final String url) {
        NetworkRequest.RequestResult requestResult = null;
        try {
            requestResult = networkRequest.execute();
        } catch (final NetworkException exception) {
            if (DebugConfig.enabled) {
                DebugLog.log("makeHttpRequestAndSave failed " + url);
            }
            exception.printStackTrace();
        }
        ResponseResult response = null;
        if (requestResult != null) {
            response = requestResult.response;
            final CacheManager cache = this.diskCache;
            if (cache != null) {
                final String mimeType = response.getMimeType();
                final String encoding = response.getEncoding();
                if (url != null && requestResult.data != null && cache.cache != null) {
                    final String mime = (mimeType != null) ? mimeType : "_";
                    // Missing values become "_", so mime "image/png" with no encoding gives
                    // "image/png_--_--_--__".
                    final String meta = mime + "_--_--_--_" + ((encoding != null) ? encoding : "_");
                    cache.cache.putString(url, meta);
                    // The key uses the raw mimeType and encoding, not the "_" placeholders; since
                    // FileCache keeps the first three characters of a key, body files are named
                    // "cdu_by_" plus a hash, while metadata files start with "cdu_" and the URL's
                    // first three characters, such as "htt".
                    final String bodyKey = "by_" + CacheManager.buildCacheKey(url, mimeType, encoding);
                    cache.cache.putBytes(bodyKey, requestResult.data);
                }
            }
        }
        return response;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
        if (!this.enabled) {
            return null;
        }
        final String url = request.getUrl().toString();
        // URLs containing "blob:" are never intercepted and load normally.
        if (url == null || url.contains("blob:")) {
            return null;
        }
        final Map<String, String> requestHeaders = request.getRequestHeaders();
        return this.interceptResource(url, requestHeaders);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        if (!this.enabled) {
            return null;
        }
        if (url == null || url.contains("blob:")) {
            return null;
        }
        // This overload has no headers, so the Content-Type and Content-Encoding lookups later
        // return null.
        return this.interceptResource(url, null);
    }
    
    /**
     * Returns the value of the first entry whose key equals the given one exactly, case included,
     * so "content-type" does not match "Content-Type"; a null map or no match yields null.
     */
    public static String getHeader(final Map<String, String> collection, final String key) {
        if (collection == null) {
            return null;
        }
        for (final Map.Entry<String, String> entry : collection.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equals(key)) {
                return entry.getValue();
            }
        }
        return null;
    }
    
    public final WebResourceResponse interceptResource(final String url, final Map<String, String> requestHeaders) {
        try {
            final Uri uri = Uri.parse(url);
            final long startTime = System.currentTimeMillis();
            final String scheme = uri.getScheme();
            // Only the exact lowercase scheme "http" reaches the network path; https and any other
            // scheme are answered from loadLocal or left to the WebView.
            if (scheme != null && scheme.equals("http")) {
                return this.handleHttpRequest(uri, requestHeaders);
            }
            final boolean debugMode = DebugConfig.enabled;
            if (debugMode) {
                DebugLog.log("start getdata " + Thread.currentThread().getName() + " " + Thread.currentThread().getId() + " " + url);
            }
            final String contentType = getHeader(requestHeaders, "Content-Type");
            final String contentEncoding = getHeader(requestHeaders, "Content-Encoding");
            final CacheManager cache = this.diskCache;
            if (cache != null) {
                final WebResourceResponse localResource = cache.loadLocal(url, uri.getPath(), contentType, contentEncoding);
                if (localResource != null) {
                    if (debugMode) {
                        DebugLog.log("response from assets or file diskcache cost " + (System.currentTimeMillis() - startTime) + " " + url);
                    }
                    return localResource;
                }
            }
            if (debugMode) {
                DebugLog.log("response cost " + (System.currentTimeMillis() - startTime) + " response is null " + url);
            }
            return null;
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
