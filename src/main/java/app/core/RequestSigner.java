package app.core;

import android.content.Context;

public final class RequestSigner {
    public static String timestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getSha1Sign(Context context, String ts, String params) {
        return "";
    }
}
