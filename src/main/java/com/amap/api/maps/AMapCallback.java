/*
 * One-method callback that hands back its result as an untyped Object.
 */
package com.amap.api.maps;

public interface AMapCallback {
    void onCallback(Object result);
}
