/*
 * Callbacks a touch dispatcher raises for player gestures: start and end of a drag, brightness,
 * volume and seek deltas, taps, long press, swipe-up and pinch scale states.
 */
package unnamed;

public interface PlayGestureCallback {

    void onGestureStart();

    void onGestureEnd();

    void adjustBrightness(float brightnessDelta);

    void seekBy(float posChange, boolean forward);

    void onSwipeUp();

    void adjustVolume(float volumeDelta);

    void onSingleTap();

    void onDoubleTap();

    void onLongPress();

    void onScaleStateChanged(float scaleFactor, int state);
}
