package com.amap.api.col.jmsl;

import android.content.Context;

import app.core.AMapDelegate;
import app.core.ErrorLogger;
import app.core.SignatureUtil;
import mapservice.LicenceServer;

/**
 * The auth thread: checks the map key from the manifest with the licence server, and reports a
 * refusal.
 */
public class AuthThread extends Thread {
    public final Context context;
    public final AMapDelegate delegate;

    public AuthThread(Context context, AMapDelegate delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public void run() {
        String key = SignatureUtil.getKey(context);
        if (!LicenceServer.check(key, context.getPackageName())) {
            ErrorLogger.report(new SecurityException("the licence server refused the map key \"" + key + "\""));
        }
    }
}
