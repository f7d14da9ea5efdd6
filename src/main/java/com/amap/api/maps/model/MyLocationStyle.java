/*
 * Declares no fields or methods; an instance carries nothing but its type.
 */
package com.amap.api.maps.model;

public final class MyLocationStyle {
}
