package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared background executor for downloads, cache refreshes and index loading.
 */
public final class TaskExecutor {
    private static final ExecutorService INSTANCE = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "TaskExecutor");
        thread.setDaemon(true);
        return thread;
    });

    public static ExecutorService getInstance() {
        return INSTANCE;
    }
}
