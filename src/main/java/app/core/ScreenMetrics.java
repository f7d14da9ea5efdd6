/*
 * Screen density as a mutable static, left at 1.0 unless assigned.
 */
package app.core;

public final class ScreenMetrics {
    public static float density = 1.0F;
}
