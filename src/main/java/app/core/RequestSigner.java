package app.core;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class RequestSigner {
    public static String timestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * The SHA-1 of the package name, the timestamp and the encoded parameters, as 40 lowercase
     * hex digits.
     */
    public static String getSha1Sign(Context context, String ts, String params) {
        String text = context.getPackageName() + ";" + ts + ";" + params;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
