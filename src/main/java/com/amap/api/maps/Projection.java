/*
 * Wraps a ProjectionHost, which pairs the delegate with the page bridge.
 */
package com.amap.api.maps;

import app.core.ProjectionHost;

public final class Projection {
    public final ProjectionHost host;

    public Projection(ProjectionHost host) {
        this.host = host;
    }
}
