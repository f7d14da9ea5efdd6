/*
 * Holds one integer constant, set to zero in a static initializer.
 */
package app.core;

public final class Defaults extends BaseDefaults {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }
}
