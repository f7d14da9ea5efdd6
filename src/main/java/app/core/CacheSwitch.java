/*
 * Holds one mutable flag telling whether caching is switched on.
 */
package app.core;

public final class CacheSwitch {
    public boolean enabled;

    public CacheSwitch(final boolean enabled) {
        this.enabled = enabled;
    }
}
