/*
 * Forwards pinch gestures from a ScaleGestureDetector to the dispatcher's listener as
 * onScaleStateChanged calls: state 0 at the start, 1 with the current factor while scaling, 2 at
 * the end. Begin and end pass a factor of 0.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.ScaleGestureDetector;

/**
 * 手势缩放视频的监听器
 */
@SuppressLint("NewApi")
class PlayScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

    final TouchGestureDispatcher owner;

    PlayScaleListener(TouchGestureDispatcher dispatcher) {
        owner = dispatcher;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (owner.listener != null) {
            owner.listener.onScaleStateChanged(detector.getScaleFactor(), 1);
        }
        // Returning true makes the detector reset its baseline, so each factor is the change since
        // the previous scale event.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaledetector) {
        if (owner.listener != null) {
            owner.listener.onScaleStateChanged(0, 2);
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        if (owner.listener != null) {
            owner.listener.onScaleStateChanged(0, 0);
        }
        return true;
    }
}
