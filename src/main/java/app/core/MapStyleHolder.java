/*
 * Keeps the current map style as an int, starting at 1.
 */
package app.core;

public final class MapStyleHolder {
    public final AMapDelegate delegate;
    public final JsBridge jsBridge;
    public int style = 1;

    public MapStyleHolder(AMapDelegate delegate, JsBridge jsBridge) {
        this.delegate = delegate;
        this.jsBridge = jsBridge;
    }
}
