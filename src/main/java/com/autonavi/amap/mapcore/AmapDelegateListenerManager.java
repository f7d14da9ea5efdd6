package com.autonavi.amap.mapcore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the map's listeners by key; setting a listener replaces the one stored under that key.
 */
public final class AmapDelegateListenerManager {
    private final Map<Integer, List<Object>> listeners = new HashMap<>();

    public synchronized void setListener(int key, Object listener) {
        List<Object> list = Collections.synchronizedList(new ArrayList<>());
        if (listener != null) {
            list.add(listener);
        }
        listeners.put(key, list);
    }

    public synchronized List getListenerList(int key) {
        return listeners.get(key);
    }

    /** A copy of the listeners stored under the type's key. */
    public <T> List<T> getListeners(Class<T> type) {
        List list = getListenerList(type.hashCode());
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }
}
