package com.amap.api.col.jmsl;

/**
 * A failed network request.
 */
public class as extends Exception {
    public as(String message) {
        super(message);
    }

    public as(Throwable cause) {
        super(cause);
    }
}
