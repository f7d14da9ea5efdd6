/*
 * Process-wide singleton whose protocol is fixed at 1, which getProtocol's rule reads as http.
 */
package com.amap.api.services.core;

public final class ServiceSettings {
    private static final ServiceSettings INSTANCE = new ServiceSettings();
    private final int protocol = 1;

    public static ServiceSettings getInstance() {
        return INSTANCE;
    }

    /**
     * 1 is http; any other value is https.
     */
    public int getProtocol() {
        return protocol;
    }
}
