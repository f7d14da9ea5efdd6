/*
 * Pairs the AMapDelegate with the JsBridge; each Projection keeps one of these as its host.
 */
package app.core;

public final class ProjectionHost {
    public final AMapDelegate delegate;
    public final JsBridge jsBridge;

    public ProjectionHost(AMapDelegate delegate, JsBridge jsBridge) {
        this.delegate = delegate;
        this.jsBridge = jsBridge;
    }
}
