package app.core;

public final class JsUpdateModels {
    /**
     * A downloaded page script archive and the version it carries.
     */
    public static final class JsUpdateResult {
        public byte[] data;
        public String version;
    }
}
