package androidx.concurrent.futures;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class a_2 {
    public static <K, V> Map<K, V> d() {
        return new ConcurrentHashMap<>();
    }
}
