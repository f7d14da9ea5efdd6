package app.core;

import java.util.Map;

public final class ParamEncoder {
    public static String encode(Map<String, String> params) {
        return "";
    }
}
