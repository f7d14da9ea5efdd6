/*
 * Stores string and byte entries as files in one directory, naming each file from its key, and
 * caps that directory by total bytes and by file count. putBytes writes the file, updates the
 * shared size map and the two atomic counters, then evicts the files with the oldest last-modified
 * time; clear wipes files, map and counters together. Reads go straight to disk without consulting
 * the map.
 */
package app.core;

import com.welsalia.common.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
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
        this.fileSizes = new ConcurrentHashMap<>();
        this.cacheDir = cacheDir;
        this.maxSize = 104857600L;
        this.maxFileCount = 100;
        this.totalSize = new AtomicLong();
        this.fileCount = new AtomicInteger();
        TaskExecutor.getInstance().execute(new IndexLoader(this, cacheDir));
    }

    /**
     * Keeps the first three characters and replaces the rest with its hashCode, so keys shorter
     * than three characters throw; for example "by_abc" becomes "cdu_by_96354", and a negative
     * hash puts a minus sign in the name.
     */
    public static String buildCacheName(final String str) {
        return "cdu_" + str.substring(0, 3) + str.substring(3).hashCode();
    }

    /**
     * Writes the entry and keeps the counters. Past maxSize or maxFileCount, the oldest other
     * files are dropped.
     */
    public synchronized void putBytes(final String key, final byte[] data) {
        File file = new File(cacheDir, buildCacheName(key));
        cacheDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The previous size, if the key was already stored, is subtracted so a rewrite moves
        // totalSize by the difference and leaves fileCount unchanged; a failed write above returns
        // before any counter changes.
        Long old = fileSizes.put(file, (long) data.length);
        totalSize.addAndGet(data.length - (old != null ? old : 0));
        if (old == null) {
            fileCount.incrementAndGet();
        }
        while (totalSize.get() > maxSize || fileCount.get() > maxFileCount) {
            File oldest = null;
            for (File f : fileSizes.keySet()) {
                if (!f.equals(file) && (oldest == null || f.lastModified() < oldest.lastModified())) {
                    oldest = f;
                }
            }
            // The file just written is never chosen, so when it is the only entry the loop stops
            // even if it alone exceeds maxSize.
            if (oldest == null) {
                break;
            }
            totalSize.addAndGet(-fileSizes.remove(oldest));
            fileCount.decrementAndGet();
            oldest.delete();
        }
    }

    public void putString(final String key, final String value) {
        putBytes(key, value.getBytes(StandardCharsets.UTF_8));
    }

    /** Null when the entry is missing or unreadable. */
    public byte[] getBytes(final String key) {
        try (FileInputStream in = new FileInputStream(new File(cacheDir, buildCacheName(key)))) {
            return IoUtils.readBytes(in);
        } catch (IOException e) {
            return null;
        }
    }

    public String getString(final String key) {
        byte[] data = getBytes(key);
        return data != null ? new String(data, StandardCharsets.UTF_8) : null;
    }

    public synchronized void clear() {
        // listFiles returns null when the directory is missing or unreadable, and then only the
        // map and counters are reset.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        fileSizes.clear();
        totalSize.set(0);
        fileCount.set(0);
    }
}
