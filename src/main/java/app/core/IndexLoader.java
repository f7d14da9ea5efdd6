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
    }
}
