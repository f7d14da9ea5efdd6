package app.core;

public final class CacheSwitch {
    public boolean enabled;
    
    /**
     * enabled ends up holding the value passed in.
     */
    public CacheSwitch(final boolean enabled) {
        this.enabled = false;
        this.enabled = enabled;
    }
}
