package app.core;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.autonavi.amap.mapcore.AmapDelegateListenerManager;

/**
 * Runs the touch events that reach the map through its detector and to the touch listeners.
 */
public final class GestureDispatcher {
    public final AMapDelegate delegate;
    public final AmapDelegateListenerManager listenerManager;
    public final OverlayManager overlayManager;
    public final Detector detector;
    /** Cleared once the detector has recognised a gesture; each press and release sets it again. */
    public boolean shouldDetect;

    /**
     * Tells a drag from a press: touchState is 0 from a press, and 1 once the pointer has moved
     * farther than the touch slop, which ends detection until the pointer is lifted.
     */
    public final class Detector {
        public int touchState;
        private final int touchSlop;
        private float downX;
        private float downY;

        Detector(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        public boolean onTouchEvent(MotionEvent event) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            } else if (action == MotionEvent.ACTION_MOVE
                    && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                touchState = 1;
                shouldDetect = false;
            }
            return touchState == 1;
        }
    }

    public GestureDispatcher(AMapDelegate delegate, Context context, AmapDelegateListenerManager listenerManager,
                             OverlayManager overlayManager) {
        this.delegate = delegate;
        this.listenerManager = listenerManager;
        this.overlayManager = overlayManager;
        this.detector = new Detector(context);
    }
}
