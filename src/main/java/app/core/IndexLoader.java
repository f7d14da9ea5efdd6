package app.core;

import java.io.File;

/**
 * Counts the files already in the cache folder into the FileCache's counters.
 */
public final class IndexLoader implements Runnable {
    public final FileCache fileCache;
    public final File dir;

    public IndexLoader(FileCache fileCache, File dir) {
        this.fileCache = fileCache;
        this.dir = dir;
    }

    @Override
    public void run() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            long size = file.length();
            // A file that a put has already counted is skipped.
            if (fileCache.fileSizes.putIfAbsent(file, size) == null) {
                fileCache.totalSize.addAndGet(size);
                fileCache.fileCount.incrementAndGet();
            }
        }
    }
}
