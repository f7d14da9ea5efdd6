/*
 * Keeps the StringFormatter it is built with and has no other state.
 */
package com.amap.api.maps;

import app.core.StringFormatter;

public final class UiSettings {
    public final StringFormatter formatter;

    public UiSettings(StringFormatter formatter) {
        this.formatter = formatter;
    }
}
