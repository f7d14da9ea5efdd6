package app.core;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public final class AnalyticsReporter {
    public static boolean mapReviewReported;
    public static boolean satelliteReviewReported;

    public static JSONObject buildPayload(Map payload) {
        return new JSONObject(payload);
    }

    public static void report(Context context, String code, JSONObject payload) {
    }
}
