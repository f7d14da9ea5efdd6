/*
 * Hashes text to a lowercase hex string, and md5 is its one public entry point.
 */
package app.core;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
    public static String md5(String text) {
        return digest("MD5", text);
    }

    /**
     * The digest of the UTF-8 text with the algorithm, as lowercase hex digits.
     */
    static String digest(String algorithm, String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros and prints a negative byte as its unsigned value: 10
                // gives 0a and -1 gives ff, so an MD5 digest always becomes 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name becomes an unchecked exception, so callers need not
            // declare one.
            throw new IllegalStateException(e);
        }
    }
}
