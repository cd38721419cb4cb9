/*
 * Routes each touch event through three detectors in a fixed order and reports whether one
 * consumed it. Nothing happens until setListener supplies a callback. The PlayTapListener detector
 * sees every event first. Only events it does not consume reach the scale detector, which gets
 * multi-pointer events only, and then the PlayGestureListener detector. A finger-up that none of
 * them consumes is reported as onGestureEnd.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import com.belvilor.android.framework.utils.LogUtil;

public class TouchGestureDispatcher {
    private GestureDetectorCompat gestureDetector;
    private GestureDetectorCompat swipeDetector;
    private ScaleGestureDetector scaleDetector;
    int touchSlop;
    Context context;
    PlayGestureCallback listener;

    public static final int MODE_NONE = 0x000;
    public static final int MODE_SINGLE = 0x001;
    public static final int MODE_MULTI = 0x002;

    public TouchGestureDispatcher(Activity context) {

        this.context = context;
        // Twice the platform's scaled touch slop, so a slop of 16 pixels gives 32.
        this.touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop() * 2;

        this.gestureDetector = new GestureDetectorCompat(context, new PlayGestureListener(this));
        this.swipeDetector = new GestureDetectorCompat(context, new PlayTapListener(this));
        this.scaleDetector = new ScaleGestureDetector(context, new PlayScaleListener(this));
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (this.listener != null) {
            if (this.swipeDetector.onTouchEvent(event)) {
                handled = true;
            } else {
                if (event.getPointerCount() > 1) {
                    try {
                        // A multi-touch event the scale detector consumes returns at once. An
                        // exception from the scale detector is logged, and the event falls through
                        // to the gesture detector.
                        if (this.scaleDetector != null && this.scaleDetector.onTouchEvent(event)) {
                            return true;
                        }
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                }
                if (this.gestureDetector.onTouchEvent(event)) {
                    handled = true;
                } else {
                    // Masking with 0xFF drops the pointer index bits, and 1 is ACTION_UP. This
                    // path still returns false.
                    switch (event.getAction() & 0xFF) {
                        case 1: {
                            this.listener.onGestureEnd();
                        }
                        default: {
                        }
                    }
                }
            }
        }
        return handled;
    }

    public void setListener(PlayGestureCallback listener) {
        this.listener = listener;
    }
}
