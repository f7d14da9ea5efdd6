package app.core;

import android.content.Context;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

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

    /** The stored script version, or null when it is missing or its md5 does not match. */
    public void loadFileCacheVersion() {
        String version = primaryCache.getString("js-version");
        boolean valid = version != null && HashUtils.md5(version).equals(primaryCache.getString("js-version-md5"));
        fileCacheVersion = valid ? version : null;
    }

    /** The version of the script bundled in assets/map/js-version, or null when none ships. */
    public void loadAssetsJsVersion() {
        byte[] data = assets.read("/js-version");
        assetsJsVersion = data != null ? new String(data, StandardCharsets.UTF_8).trim() : null;
    }

    /** Reads the meta stored under url ("_" for a null part), then the body it names. */
    public static WebResourceResponse readFromCache(FileCache cache, String url) {
        String meta = cache != null ? cache.getString(url) : null;
        int split = meta != null ? meta.indexOf("_--_--_--_") : -1;
        if (split < 0) {
            return null;
        }
        String mime = meta.substring(0, split);
        String encoding = meta.substring(split + 10);
        mime = mime.equals("_") ? null : mime;
        encoding = encoding.equals("_") ? null : encoding;
        byte[] body = cache.getBytes("by_" + buildCacheKey(url, mime, encoding));
        return body != null ? new WebResourceResponse(mime, encoding, new ByteArrayInputStream(body)) : null;
    }

    /** The file at path from the assets, else from the script cache. */
    public WebResourceResponse loadLocal(String url, String path, String contentType, String contentEncoding) {
        byte[] data = assets.read(path);
        if (data == null) {
            data = primaryCache.getBytes("by_" + path);
        }
        return data != null ? new WebResourceResponse(contentType, contentEncoding, new ByteArrayInputStream(data)) : null;
    }

    public static String buildCacheKey(String url, String mimeType, String encoding) {
        return url + "|" + mimeType + "|" + encoding;
    }
}
