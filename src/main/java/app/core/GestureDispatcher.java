package app.core;

import android.content.Context;
import android.view.MotionEvent;

import com.autonavi.amap.mapcore.AmapDelegateListenerManager;

public final class GestureDispatcher {
    public final AMapDelegate delegate;
    public final AmapDelegateListenerManager listenerManager;
    public final OverlayManager overlayManager;
    public final Detector detector;
    public boolean shouldDetect;

    public static final class Detector {
        public int touchState;

        public boolean onTouchEvent(MotionEvent event) {
            return false;
        }
    }

    public GestureDispatcher(AMapDelegate delegate, Context context, AmapDelegateListenerManager listenerManager,
                             OverlayManager overlayManager) {
        this.delegate = delegate;
        this.listenerManager = listenerManager;
        this.overlayManager = overlayManager;
        this.detector = new Detector();
    }
}
