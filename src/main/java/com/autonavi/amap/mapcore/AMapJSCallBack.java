package com.autonavi.amap.mapcore;

import android.content.Context;

import app.core.CameraController;
import app.core.JsBridge;
import app.core.OverlayManager;

/**
 * The page's "amapjs" JavaScript interface: the page script calls these methods back.
 */
public final class AMapJSCallBack {
    public final Context context;
    public final AmapDelegateListenerManager listenerManager;
    public final OverlayManager overlayManager;
    public final CameraController cameraController;
    public final JsBridge jsBridge;

    public AMapJSCallBack(Context context, AmapDelegateListenerManager listenerManager, OverlayManager overlayManager,
                          CameraController cameraController, JsBridge jsBridge) {
        this.context = context;
        this.listenerManager = listenerManager;
        this.overlayManager = overlayManager;
        this.cameraController = cameraController;
        this.jsBridge = jsBridge;
    }
}
