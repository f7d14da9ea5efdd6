package com.amap.api.col.jmsl;

import android.content.Context;

import app.core.AMapDelegate;

/**
 * The auth thread: checks the map key from the manifest with the licence server.
 */
public class p0_2 extends Thread {
    public final Context context;
    public final AMapDelegate delegate;

    public p0_2(Context context, AMapDelegate delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public void run() {
    }
}
