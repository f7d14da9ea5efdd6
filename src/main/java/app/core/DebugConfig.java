/*
 * A global switch, off by default, that any code may read or change.
 */
package app.core;

public final class DebugConfig {
    public static boolean enabled = false;
}
