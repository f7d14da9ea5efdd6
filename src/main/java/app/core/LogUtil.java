package app.core;

import android.util.Log;

/**
 * Writes error reports to the Android log.
 */
public class LogUtil {
    public void log(int level, String tag, String method, Throwable t) {
        Log.e(tag, method, t);
    }
}
