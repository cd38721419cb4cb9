/*
 * Turns scroll and double-tap events from a GestureDetector into PlayGestureCallback calls on the
 * dispatcher's listener. The first scroll after a touch-down raises onGestureStart once, and
 * movement still within touchSlop of the down point is ignored. A mostly vertical drag adjusts
 * volume on the right third, brightness on the left third and may trigger a swipe-up in the
 * middle; a mostly horizontal drag becomes a seek.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.belvilor.android.framework.utils.ScreenUtil;

/**
 * Touch gesture callback
 */
class PlayGestureListener extends GestureDetector.SimpleOnGestureListener {

    final TouchGestureDispatcher owner;
    // 手指按下时的横、纵坐标
    private float downX;
    private float downY;
    /**
     * Set on each down and cleared by the first scroll that reaches the listener, so
     * onGestureStart fires once per touch.
     */
    private boolean downPending = false;

    PlayGestureListener(TouchGestureDispatcher dispatcher) {
        owner = dispatcher;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        downPending = true;
        downX = e.getX();
        downY = e.getY();
        return super.onDown(e);
    }

    /**
     * 垂直滑动：右侧调节音量，左侧调节亮度，中间上滑；水平滑动：调节进度
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        if (owner.listener == null || e1 == null || e2 == null) {
            return super.onScroll(e1, e2, dx, dy);
        }
        if (downPending) {
            owner.listener.onGestureStart();
            downPending = false;
        }
        // 如果移动的距离太短
        if (Math.abs(this.downX - e2.getX()) < owner.touchSlop
                && Math.abs(this.downY - e2.getY()) < owner.touchSlop) {
            return super.onScroll(e1, e2, dx, dy);
        }

        // e1为手指第一次按下的坐标，e2为当前坐标
        float x = e1.getX();
        float y = e1.getY();
        int mWidth = ScreenUtil.getRtScreenWidth(owner.context);
        int mHeight = ScreenUtil.getRtScreenHeight(owner.context);
        // Vertical wins when twice the vertical distance exceeds the horizontal one: 40 px down
        // and 70 px across gives 80 > 70. Otherwise the horizontal offset divided by five times
        // ScreenUtil.getScreenWidth is the seek amount, e.g. 270 px on 1080 px gives 0.05, with
        // forward true when moving right.
        if (Math.abs(e2.getY() - y) * 2 > Math.abs(e2.getX() - x)) {
            // 滑动垂直方向
            if (x > mWidth * 2.0 / 3) {
                // Measured from the first touch, positive when the finger moved up; dividing by
                // screen height makes a full-height swipe equal 1.0.
                owner.listener.adjustVolume((y - e2.getY()) / mHeight);
            } else if (x < mWidth / 3.0) {
                owner.listener.adjustBrightness((y - e2.getY()) / mHeight);
            } else if (Math.abs(e2.getX(0) - x) < 25 && y - e2.getY() > 80) {
                owner.listener.onSwipeUp();
            }
        } else {
            // 水平滑动
            owner.listener.seekBy((e2.getX(0) - x) / (ScreenUtil.getScreenWidth(owner.context) * 5), x < e2.getX(0));
        }
        return super.onScroll(e1, e2, dx, dy);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (owner.listener != null) {
            owner.listener.onDoubleTap();
        }
        return super.onDoubleTap(e);
    }
}
