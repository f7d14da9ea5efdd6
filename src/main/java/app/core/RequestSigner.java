package app.core;

import android.content.Context;

public final class RequestSigner {
    public static String timestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * The SHA-1 of the package name, the timestamp and the encoded parameters, as 40 lowercase
     * hex digits.
     */
    public static String getSha1Sign(Context context, String ts, String params) {
        return HashUtils.digest("SHA-1", context.getPackageName() + ";" + ts + ";" + params);
    }
}
