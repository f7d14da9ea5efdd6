package app.core;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class FileCache {
    public final File cacheDir;
    public final Map<File, Long> fileSizes;
    public final long maxSize;
    public final int maxFileCount;
    public final AtomicLong totalSize;
    public final AtomicInteger fileCount;

    public FileCache(final File cacheDir) {
        this.fileSizes = androidx.concurrent.futures.a_2.d();
        this.cacheDir = cacheDir;
        // 104857600 is 100 * 1024 * 1024, the same cap as the HTTP response cache.
        this.maxSize = 104857600L;
        this.maxFileCount = 100;
        this.totalSize = new AtomicLong();
        this.fileCount = new AtomicInteger();
        // Counters start at zero, and the constructor does not wait for the index to load.
        TaskExecutor.getInstance().execute(new IndexLoader(this, cacheDir));
    }

    /**
     * Keeps the first three characters and hashes the rest. For example, "abcdef" becomes
     * "cdu_abc99333". The input must be at least three characters long.
     */
    public static String buildCacheName(final String str) {
        return "cdu_" + str.substring(0, 3) + str.substring(3).hashCode();
    }

    public void putBytes(final String key, final byte[] data) {
    }

    public void putString(final String key, final String value) {
    }

    public byte[] getBytes(final String key) {
        return null;
    }

    public String getString(final String key) {
        return null;
    }

    public void clear() {
    }
}
