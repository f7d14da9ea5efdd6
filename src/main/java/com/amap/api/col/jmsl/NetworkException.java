/*
 * Checked exception built either from a message or from a wrapped cause.
 */
package com.amap.api.col.jmsl;

/**
 * A failed network request.
 */
public class NetworkException extends Exception {
    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }
}
