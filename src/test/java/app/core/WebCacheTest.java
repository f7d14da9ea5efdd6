/*
 * Checks the script download, request interception, query stripping for the response cache, and
 * file-cache bookkeeping, all under Robolectric. Each test starts its own HttpServer on a free
 * local port, whose single handler serves fixed bodies by path and records the last query string.
 * The hits counter lets a test tell a fresh network body from a cached one. Work that runs off the
 * test thread is waited for with the polling await helper, and main-looper posts are drained with
 * shadowOf(...).idle().
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.sun.net.httpserver.HttpServer;
import com.welsalia.common.IoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.InetSocketAddress;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Script update, web request cache, query stripping and the file cache index, against a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebCacheTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;
    /**
     * Counts /res.js requests, and each one answers "v" plus the new count, so the first fetch
     * reads v1 and a background refresh writes v2.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * Volatile because the server thread writes it and the test thread reads it.
     */
    private volatile String lastQuery;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS choose a free port, and base at the end of this method is built from
        // the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // /js.zip holds main.js with "new", /bad.zip holds one entry whose path climbs out of
            // its directory, and /empty.zip has no entries. Any other path gets a null body and
            // therefore a 404.
            byte[] body = path.equals("/js.zip") ? zip("main.js", "new")
                    : path.equals("/bad.zip") ? zip("../evil.js", "x")
                    : path.equals("/empty.zip") ? zip()
                    : path.equals("/res.js") ? ("v" + hits.incrementAndGet()).getBytes() : null;
            lastQuery = exchange.getRequestURI().getQuery();
            exchange.getResponseHeaders().add("Content-Type", "application/javascript; charset=utf-8");
            // A length of -1 tells HttpServer there is no body, which is used for the 404 case.
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Takes alternating entry name and text arguments, so it expects an even count. With no
     * arguments it builds an archive with no entries.
     */
    private static byte[] zip(String... nameAndText) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < nameAndText.length; i += 2) {
                zip.putNextEntry(new ZipEntry(nameAndText[i]));
                zip.write(nameAndText[i + 1].getBytes());
            }
        }
        return out.toByteArray();
    }

    /**
     * Polls up to 200 times at 50 ms, about ten seconds in all, then asserts once more so that a
     * timeout fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Builds a dynamic implementation of an interface whose getUrl returns the given value and
     * whose other methods return null. It is used for WebResourceRequest, where only the URL
     * matters here.
     */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Object getUrl) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (p, m, a) -> m.getName().equals("getUrl") ? getUrl : null);
    }

    /**
     * Reads the whole response stream and decodes it with the platform default charset.
     */
    private static String text(WebResourceResponse response) throws java.io.IOException {
        return new String(IoUtils.readBytes(response.getData()));
    }

    /**
     * The update runs in the background with reason 0. It must install main.js, reload the web
     * view once, and clear only the primary store.
     */
    @Test
    public void updateJsVersionStoresANewerScriptOnly() throws Exception {
        MapWebView webView = new MapWebView(app);
        AMapDelegate delegate = new AMapDelegate(app, webView);
        CacheManager caches = delegate.webClient.diskCache;
        // Seeds both stores so the test can show which one reason 0 empties.
        caches.primaryCache.putBytes("by_/old.js", "old".getBytes());
        caches.cache.putString("kept", "data");

        delegate.updateJsVersion("2.0", base + "/js.zip", 0);
        // The md5 is stored last; the version is what a new check reads.
        await(() -> {
            // The version is a loaded field, so it is reloaded from disk on each poll.
            caches.loadFileCacheVersion();
            return "2.0".equals(caches.fileCacheVersion);
        });
        assertEquals("new", caches.primaryCache.getString("by_/main.js"));
        await(() -> {
            // The reload is posted to the main looper, so the looper is drained on each poll.
            shadowOf(Looper.getMainLooper()).idle();
            return shadowOf(webView).getReloadInvocations() == 1;
        });
        assertNull("reason 0 clears the script cache", caches.primaryCache.getBytes("by_/old.js"));
        assertEquals("data", caches.cache.getString("kept"));

        // Not newer than the cached version, or no version: no download.
        JsDownloadTask first = caches.downloadTask;
        delegate.updateJsVersion("2.0", base + "/js.zip", 0);
        delegate.updateJsVersion("1.10", base + "/js.zip", 0);
        delegate.updateJsVersion(null, base + "/js.zip", 0);
        assertSame(first, caches.downloadTask);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no refresh when not newer", 1, shadowOf(webView).getReloadInvocations());
        // Comparison is by number per component, so 1.10 beats 1.9, and "2" and "2.0" compare
        // equal.
        assertTrue(ErrorLogger.compareVersion("1.10", "1.9") > 0);
        assertEquals(0, ErrorLogger.compareVersion("2", "2.0"));

        // A newer one starts a new task and detaches the earlier listener.
        delegate.updateJsVersion("2.1", base + "/missing", 0);
        assertNull(first.listener);
        assertNotSame(first, caches.downloadTask);

        // A changed md5 makes the stored version unreadable.
        caches.primaryCache.putString("js-version-md5", "x");
        caches.loadFileCacheVersion();
        assertNull(caches.fileCacheVersion);
    }

    /**
     * A 404, an entry path with "..", and an empty archive must each report false. Each must leave
     * the old script and leave no js-version stored.
     */
    @Test
    public void failedOrUnsafeUpdatesKeepOldFilesAndReasonsClear() throws Exception {
        CacheManager caches = new WebCacheClient(app).diskCache;
        List<Object> results = new ArrayList<>();
        for (String path : new String[]{"/missing", "/bad.zip", "/empty.zip"}) {
            caches.primaryCache.putBytes("by_/old.js", "old".getBytes());
            // run() is called directly, so the download completes on the test thread before the
            // asserts.
            new JsDownloadTask(app, new JsUpdateCallback(caches, 1, results::add), base + path, "9").run();
            assertEquals("old", caches.primaryCache.getString("by_/old.js"));
        }
        assertEquals(List.of(false, false, false), results);
        assertNull(caches.primaryCache.getString("js-version"));

        caches.cache.putString("data", "d");
        // Reason 7 succeeds without clearing either store. Reason 1 then clears both stores before
        // main.js is written, so results end with two trues.
        new JsDownloadTask(app, new JsUpdateCallback(caches, 7, results::add), base + "/js.zip", "3").run();
        assertEquals("other reasons clear nothing", "old", caches.primaryCache.getString("by_/old.js"));
        assertEquals("d", caches.cache.getString("data"));
        new JsDownloadTask(app, new JsUpdateCallback(caches, 1, results::add), base + "/js.zip", "4").run();
        assertNull("reason 1 clears both", caches.primaryCache.getString("by_/old.js"));
        assertNull(caches.cache.getString("data"));
        assertEquals("new", caches.primaryCache.getString("by_/main.js"));
        assertEquals(List.of(false, false, false, true, true), results);
        // The stored md5 is that of the version string "4".
        assertEquals(HashUtils.md5("4"), caches.primaryCache.getString("js-version-md5"));
    }

    /**
     * The first load comes from the network with ts and scode query parameters added. Its MIME
     * type is reported without the charset part.
     */
    @Test
    public void interceptServesFromNetworkThenCacheAndLocalFiles() throws Exception {
        WebCacheClient client = new WebCacheClient(app);
        String url = base + "/res.js";
        WebResourceResponse first = client.shouldInterceptRequest(null, url);
        assertEquals("v1", text(first));
        assertEquals("application/javascript", first.getMimeType());
        assertTrue(lastQuery, lastQuery.startsWith("ts=") && lastQuery.contains("&scode="));
        // Cached copy now, refreshed in the background for the next load.
        assertEquals("v1", text(client.shouldInterceptRequest(null, proxy(WebResourceRequest.class, Uri.parse(url)))));
        await(() -> hits.get() == 2);
        await(() -> "v2".equals(client.diskCache.cache.getString("by_" + CacheManager.buildCacheKey(url, "application/javascript", "utf-8"))));
        assertEquals("v2", text(client.shouldInterceptRequest(null, url)));

        // blob: URLs are not intercepted, and the null return leaves loading to the WebView.
        assertNull(client.shouldInterceptRequest(null, "blob:" + url));
        assertNull(client.shouldInterceptRequest(null, proxy(WebResourceRequest.class, Uri.parse("blob:" + url))));
        // A script stored under "by_" plus the path is served for that path on any host. A path
        // with no stored file yields null.
        client.diskCache.primaryCache.putBytes("by_/main.js", "js".getBytes());
        assertEquals("js", text(client.shouldInterceptRequest(null, "https://example.invalid/main.js")));
        assertNull(client.shouldInterceptRequest(null, "https://example.invalid/other.js"));
    }

    @Test
    public void responseCacheIsKeyedWithoutTsAndScode() throws Exception {
        new WebCacheClient(app);
        assertTrue(ResponseCache.getDefault() instanceof QueryStrippingResponseCache);
        assertEquals("http://h/p?a=1&", QueryStrippingResponseCache.stripVolatileParams(new URI("http://h/p?a=1&ts=2&scode=x")).toString());
        assertEquals("http://h/p?hosts=1&x=ts&", QueryStrippingResponseCache.stripVolatileParams(new URI("http://h/p?hosts=1&x=ts")).toString());
        List<URI> asked = new ArrayList<>();
        ResponseCache recorder = new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                asked.add(uri);
                return null;
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) {
                asked.add(uri);
                return null;
            }
        };
        URI full = new URI("http://h/p?ts=1");
        // The recorder misses, so get asks with the stripped URI first and then with the full URI.
        new QueryStrippingResponseCache(recorder).get(full, "GET", null);
        assertEquals(List.of(new URI("http://h/p"), full), asked);
    }

    @Test
    public void fileCacheCountsExistingFilesAndDropsTheOldest() throws Exception {
        File dir = new File(app.getCacheDir(), "fc");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a"))) {
            out.write(new byte[5]);
        }
        FileCache cache = new FileCache(dir);
        await(() -> cache.fileCount.get() == 1 && cache.totalSize.get() == 5);
        // A modification time near the epoch makes "a" the oldest file.
        new File(dir, "a").setLastModified(1000);
        // 99 one-byte files plus "a" make 100 files and 104 bytes. Rewriting key0 with 2 bytes
        // replaces the file, so the count stays at 100 and the size becomes 105.
        for (int i = 0; i < 99; i++) {
            cache.putBytes("key" + i, new byte[1]);
        }
        cache.putBytes("key0", new byte[2]);
        assertEquals(100, cache.fileCount.get());
        assertEquals(105, cache.totalSize.get());
        // key99 would be the 101st file, so "a" is dropped and the count stays at 100.
        cache.putBytes("key99", new byte[1]);
        assertEquals(100, cache.fileCount.get());
        assertFalse("the oldest file is dropped", new File(dir, "a").exists());
        assertNotNull(cache.getBytes("key99"));
    }
}
