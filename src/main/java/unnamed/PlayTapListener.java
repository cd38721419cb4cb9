/*
 * Forwards confirmed single taps and long presses from a GestureDetector to the dispatcher's
 * listener. onSingleTapConfirmed runs only once a double tap is ruled out and always reports the
 * tap as consumed.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 播放时屏幕轻点监听组件
 */
class PlayTapListener extends GestureDetector.SimpleOnGestureListener {

    final TouchGestureDispatcher owner;

    PlayTapListener(TouchGestureDispatcher dispatcher) {
        owner = dispatcher;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (owner.listener != null) {
            owner.listener.onSingleTap();
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (owner.listener != null) {
            owner.listener.onLongPress();
        }
    }
}
