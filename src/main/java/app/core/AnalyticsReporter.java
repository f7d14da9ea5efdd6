package app.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import mapservice.StatisticsServer;

/**
 * Sends usage records to the statistics server.
 */
public final class AnalyticsReporter {
    public static boolean mapReviewReported;
    public static boolean satelliteReviewReported;

    public static JSONObject buildPayload(Map payload) {
        return new JSONObject(payload);
    }

    /** Sends the record: its code, the app's package and the payload. */
    public static void report(Context context, String code, JSONObject payload) throws JSONException {
        StatisticsServer.receive(new JSONObject().put("code", code).put("package", context.getPackageName())
                .put("payload", payload).toString());
    }
}
