package app.core;

import android.content.Context;
import android.webkit.WebResourceResponse;

import java.io.File;

/**
 * The map's disk caches: primaryCache holds the page script files, cache the fetched web data.
 */
public final class CacheManager {
    public final Context context;
    public AssetCache assets;
    public final FileCache primaryCache;
    public final FileCache cache;
    public String assetsJsVersion;
    public String fileCacheVersion;
    public JsDownloadTask downloadTask;

    public CacheManager(Context context, File dir) {
        this.context = context;
        this.primaryCache = new FileCache(new File(dir, "js"));
        this.cache = new FileCache(new File(dir, "data"));
    }

    public void loadFileCacheVersion() {
    }

    public void loadAssetsJsVersion() {
    }

    public static WebResourceResponse readFromCache(FileCache cache, String url) {
        return null;
    }

    public WebResourceResponse loadLocal(String url, String path, String contentType, String contentEncoding) {
        return null;
    }

    public static String buildCacheKey(String url, String mimeType, String encoding) {
        return url;
    }
}
