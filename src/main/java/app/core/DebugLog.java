/*
 * Writes a debug-level message to the Android log under the tag AMapDebug.
 */
package app.core;

import android.util.Log;

public final class DebugLog {
    public static void log(String message) {
        Log.d("AMapDebug", message);
    }
}
