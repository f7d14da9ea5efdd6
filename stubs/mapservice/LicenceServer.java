package mapservice;

/**
 * Stand-in for the map service's licence server, which can't be had here. It refuses every key.
 */
public final class LicenceServer {
    /** Whether the server accepts the map key for the app's package: never. */
    public static boolean check(String key, String packageName) {
        return false;
    }
}
