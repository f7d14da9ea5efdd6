package app.core;

public final class ErrorLogger {
    public static void report(Throwable t) {
        ErrorReporter.logError("ErrorLogger", "report", t);
    }

    /**
     * Compares dotted version strings part by part as numbers. Greater than 0 when a is newer
     * than b; a null or empty b is older than any a.
     */
    public static int compareVersion(String a, String b) {
        if (b == null || b.isEmpty()) {
            return 1;
        }
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            long l = i < left.length ? parse(left[i]) : 0;
            long r = i < right.length ? parse(right[i]) : 0;
            if (l != r) {
                return l > r ? 1 : -1;
            }
        }
        return 0;
    }

    private static long parse(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
