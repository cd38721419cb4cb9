/*
 * A layout that lets the user drag a header child, found by id after inflation, between an
 * expanded position at the top and a collapsed position docked at the bottom. ViewDragHelper moves
 * the header with a DragCallback, which reads and writes this layout's fields through the static
 * accessors at the end. onInterceptTouchEvent records the down point and claims gestures that
 * start inside the header. onTouchEvent feeds the helper only while isPlaying is true and treats
 * short taps as clicks. expand and collapse animate through smoothSlideTo, computeScroll advances
 * each frame, and onLayout places the header from the stored offsets.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RelativeLayout;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.PlayView;

import unnamed.DragCallback;
import unnamed.PanelSlideListener;
import unnamed.PanelState;

public class SlipVideoLayout extends RelativeLayout {

    /**
     * Created once in the constructor; every drag, settle and cancel in this class goes through
     * it.
     */
    private final ViewDragHelper dragHelper;
    
    private RelativeLayout header;

    private Activity activity;

    /**
     * Recomputed in onLayout as this layout's size minus the header's measured size;
     * updateSlideOffset divides by these values.
     */
    private int dragRangeY;
    private int dragRangeX;
    
    /**
     * Fractions of the drag range: 0 at the top padding, 1 at the far end. For example, with
     * height 1000, header 400 and no padding, the range is 600 and a header top of 300 gives 0.5.
     */
    private float slideOffsetY;
    private float slideOffsetX;
    
    /**
     * Set when a tap on the expanded header was passed on to the children; the next move past the slop may start a
     * drag again.
     */
    private boolean clickPending;

    /**
     * Must be set through setPlayFragment before collapse, smoothSlideTo, isPlaying or a tap on an
     * unexpanded header, because all of them dereference it.
     */
    private PlayView playView; // 播放控制
    
    /**
     * Written on ACTION_DOWN in onInterceptTouchEvent and read by the tap test on ACTION_UP and by
     * getDownY.
     */
    private float downX;
    private float downY;
    
    private boolean dragEnabled = true;
    /**
     * Changed right away by expand and collapse, before the slide animation ends, and by
     * DragCallback through setPanelState.
     */
    private PanelState panelState = PanelState.EXPANDED;// 拖动前的状态
    /**
     * Written by DragCallback through the static setters; onLayout reads them so that a relayout
     * keeps the header where the drag left it.
     */
    private int headerOffsetY;
    private int headerOffsetX;
    
    private PanelSlideListener panelSlideListener;
    
    public SlipVideoLayout(Context context) {
        this(context, null);
    }

    public SlipVideoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlipVideoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The cast throws ClassCastException if the view is inflated with a context that is not an
        // Activity.
        activity = (Activity) context;

        // A sensitivity of 0.5 makes ViewDragHelper use twice the system touch slop before it
        // starts a drag.
        dragHelper = ViewDragHelper.create(this, 0.5f, new DragCallback(this, null));
        // 刚初始化时不拦截拖动状态
        dragHelper.abort();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void trackSlipEvent(int position) {
        // Reached only through logSlipEvent; the position becomes part of the label, for example
        // "slip:2".
        Analytics.getInstance().event("psw", "slip:" + position);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SlipVideoLayout$SavedState ss = new SlipVideoLayout$SavedState(superState);
        ss.panelState = panelState;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState above. Only panelState is
        // restored; the header's position comes from the next layout.
        SlipVideoLayout$SavedState ss = (SlipVideoLayout$SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        panelState = ss.panelState;
    }

    /**
     * 获取头部控件
     */
    @Override
    protected void onFinishInflate() {
        // The header must exist among the inflated children under this id; touch hit-testing,
        // layout and sliding all use it.
        header = (RelativeLayout) findViewById(R.id.v_video_header);
    }

    public void setPlayFragment(PlayView fragment) {
        this.playView = fragment;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /**
     * Expand the sliding pane.
     */
    public void expand() {
        // When dragging is disabled, the call does nothing and panelState stays unchanged.
        if (dragEnabled) {
            smoothSlideTo(0.f);
            panelState = PanelState.EXPANDED;
        }
    }

    /**
     * Collapse the sliding pane.
     */
    public void collapse() {
        // In landscape, collapse only asks for portrait and neither slides the header nor changes
        // panelState.
        if (playView.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // 全屏模式切换竖屏,不变状态
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (dragEnabled) {
                smoothSlideTo(1.f);
                panelState = PanelState.COLLAPSED;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

    }

    /**
     * Slide the header to the given offset.
     */
    private boolean smoothSlideTo(float slideOffset) {
        int topBound = getPaddingTop();
        int y;
        // The collapsed target depends on the video's width rather than on dragRangeY. For
        // example, with height 1800, aspect ratio 1 and screen width 1100, 0.5454…×1100 is 600, so
        // y = 1200.
        if (slideOffset == 1.0f) {
            // 收起时停靠在底部
            int height = getHeight() - (int) (0.5454545454545454 * (playView.getAspectRatio() * ScreenUtil.getScreenWidth(activity)));
            y = height;
        } else {
            // Other offsets interpolate linearly, so 0 gives the top padding and 0.5 gives the top
            // padding plus half of dragRangeY.
            y = (int) (topBound + (dragRangeY * slideOffset));
        }

        boolean result = false;
        // The x target is always 0. smoothSlideViewTo returns false when the header is already at
        // the target, so no frames are scheduled and false is returned.
        if (dragHelper.smoothSlideViewTo(header, 0, y)) {
            ViewCompat.postInvalidateOnAnimation(this);
            result = true;
        }

        return result;
    }

    @Override
    public void computeScroll() {
        // Each call advances the settle by one frame, and posting another frame keeps the loop
        // running until the helper reports that it has finished.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * 如果只是不使用slip拖动,调用super方法直接返回
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (!dragEnabled) {
            result = super.onInterceptTouchEvent(ev);
        } else {
            final int action = MotionEventCompat.getActionMasked(ev);
            final float x = ev.getX();
            final float y = ev.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    downX = x;
                    downY = y;
                    // After a tap was passed to the children, the next down cancels the helper and
                    // is not intercepted, so the children receive the whole gesture.
                    if (clickPending) {
                        dragHelper.cancel();
                    } else {
                        result = isHeaderTouched((int) x, (int) y);
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    final float adx = x - downX;
                    final float ady = y - downY;
                    // A fixed slop of 10 pixels is used here. adx and ady are signed, so only a
                    // move right or down by more than 10 starts the check.
                    final int dragSlop = 10; 
                    if ((adx > dragSlop || ady > dragSlop) && clickPending) {
                        // 移动距离大于dragSlop后，可以认为是滑动
                        clickPending = false;
                        result = isHeaderTouched((int) x, (int) y);
                    }
                    break;
                }
            }

            // The default interception can still claim the event even when the header test
            // returned false.
            result = super.onInterceptTouchEvent(ev) || result;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While dragging is enabled, every action other than DOWN and UP is reported as consumed.
        boolean result = true;

        if (!dragEnabled) {
            result = super.onTouchEvent(ev);
        } else {
            // The helper sees events only while isPlaying is true, so the header can be dragged
            // only in that state.
            if (isPlaying()) {
                dragHelper.processTouchEvent(ev);
            }

            final int action = ev.getAction();
            float x = ev.getX();
            float y = ev.getY();

            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    // Returning false for a down outside the header means this view gets no more
                    // events from that gesture.
                    result = isHeaderTouched((int) x, (int) y);
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    final float adx = x - downX;
                    final float ady = y - downY;
                    // The tap test uses the squared distance. With a slop of 16, a move of (10,
                    // 10) gives 200, which is less than 256, so it counts as a tap.
                    final int dragSlop = dragHelper.getTouchSlop();
                    if (adx * adx + ady * ady < dragSlop * dragSlop) {
                        // A tap on the fully expanded header is passed to the default handling and
                        // arms clickPending; a tap in any other position shows the player's
                        // controller instead.
                        if (slideOffsetY == 0) {
                            clickPending = true;
                            result = super.onTouchEvent(ev);
                        } else {
                            playView.getVideoViewInstance().getCurrentPosition();
                            PlayView.getControls(playView).showController();
                        }
                    }
                    break;
                }

            }
        }
        return result;
    }

    /**
     * 拖动区域判断，判断的是相对于本布局的位置
     */
    private boolean isHeaderTouched(int x, int y) {
        int layout[] = new int[2];
        header.getLocationOnScreen(layout);
        int root[] = new int[2];
        getLocationOnScreen(root);

        int outX = root[0] + x;
        int outY = root[1] + y;

        if (outX < layout[0] || outX >= layout[0] + header.getMeasuredWidth() || outY < layout[1]
                || outY >= layout[1] + header.getMeasuredHeight()) {
            return false;
        }
        return true;
    }

    /**
     * Expects screen coordinates, and all four edges count as inside.
     */
    private boolean isPointInView(View child, int x, int y) {
        final int[] layout = new int[2];
        child.getLocationOnScreen(layout);
        if (x < layout[0] || x > layout[0] + child.getMeasuredWidth() || y < layout[1]
                || y > layout[1] + child.getMeasuredHeight()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured with the parent's specs, and this view takes the spec sizes as
        // they are.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(resolveSizeAndState(widthSize, widthMeasureSpec, 0),
                resolveSizeAndState(heightSize, heightMeasureSpec, 0));

    }

    /**
     * Resolve size and state.
     */
    public static int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                if (specSize < size) {
                    result = specSize | MEASURED_STATE_TOO_SMALL;
                } else {
                    result = size;
                }
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result | (childMeasuredState & MEASURED_STATE_MASK);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // These ranges change with every layout, so offsets computed after a resize use the new
        // sizes.
        dragRangeY = getHeight() - header.getMeasuredHeight();
        dragRangeX = getWidth() - header.getMeasuredWidth();

        // Only an offset of exactly 1 pins the header to the bottom at headerOffsetX; any other
        // offset places it at headerOffsetY with x fixed at 0.
        if (slideOffsetY != 1.f) {
            header.layout(0, headerOffsetY, header.getMeasuredWidth(),
                    headerOffsetY + header.getMeasuredHeight());
        } else {
            header.layout(headerOffsetX, getHeight() - header.getMeasuredHeight(), headerOffsetX + header.getMeasuredWidth(),
                    getHeight());
        }
    }

    private void updateSlideOffset(int top, int left) {
        int topBound = getPaddingTop();
        int leftBound = getPaddingLeft();
        // Padding is subtracted before dividing, so a top equal to the top padding gives 0 and a
        // top equal to the padding plus dragRangeY gives 1.
        slideOffsetY = (float) (top - topBound) / dragRangeY;
        slideOffsetX = (float) (left - leftBound) / dragRangeX;
        notifyPanelSlide(header);
    }

    private void notifyPanelSlide(View child) {
        if (panelSlideListener != null) {
            panelSlideListener.onPanelSlide(child, slideOffsetY);
        }
    }

    private void notifyPanelExpanded(View child) {
        if (panelSlideListener != null) {
            panelSlideListener.onPanelExpanded(child);
        }
        // Each of the three state notifications also sends an accessibility window-state event,
        // even when no listener is set.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    private void notifyPanelCollapsed(View child) {
        if (panelSlideListener != null) {
            panelSlideListener.onPanelCollapsed(child);
        }
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    private void notifyPanelAnchored(View child) {
        if (panelSlideListener != null) {
            panelSlideListener.onPanelAnchored(child);
        }
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    /**
     * Reflects panelState, which expand and collapse set before their animation finishes.
     */
    public boolean isCollapsed() {
        return panelState == PanelState.COLLAPSED;
    }

    public boolean isPlaying() {
        // 1: 正在播放
        return playView.getOrientation() == 1;
    }

    public RelativeLayout getHeader() {
        return header;
    }
    
    public void setPanelSlideListener(PanelSlideListener listener) {
        panelSlideListener = listener;
    }

    // DragCallback 通过以下方法访问内部状态

    public static int setHeaderOffsetY(SlipVideoLayout layout, int offsetY) {
        layout.headerOffsetY = offsetY;
        return offsetY;
    }

    public static RelativeLayout getHeaderView(SlipVideoLayout layout) {
        return layout.header;
    }

    public static PanelState setPanelState(SlipVideoLayout layout, PanelState state) {
        layout.panelState = state;
        return state;
    }

    public static void applySlideOffset(SlipVideoLayout layout, int top, int left) {
        layout.updateSlideOffset(top, left);
    }

    public static void dispatchPanelExpanded(SlipVideoLayout layout, View child) {
        layout.notifyPanelExpanded(child);
    }

    public static float getSlideOffsetY(SlipVideoLayout layout) {
        return layout.slideOffsetY;
    }

    public static int setHeaderOffsetX(SlipVideoLayout layout, int offsetX) {
        layout.headerOffsetX = offsetX;
        return offsetX;
    }

    public static void dispatchPanelCollapsed(SlipVideoLayout layout, View child) {
        layout.notifyPanelCollapsed(child);
    }

    public static Activity getActivity(SlipVideoLayout layout) {
        return layout.activity;
    }

    public static void logSlipEvent(SlipVideoLayout layout, int position) {
        layout.trackSlipEvent(position);
    }

    public static PlayView getPlayView(SlipVideoLayout layout) {
        return layout.playView;
    }

    public static float getSlideOffsetX(SlipVideoLayout layout) {
        return layout.slideOffsetX;
    }

    public static int getDragRangeX(SlipVideoLayout layout) {
        return layout.dragRangeX;
    }

    public static ViewDragHelper getDragHelper(SlipVideoLayout layout) {
        return layout.dragHelper;
    }

    public static int getDragRangeY(SlipVideoLayout layout) {
        return layout.dragRangeY;
    }

    public static float getDownY(SlipVideoLayout layout) {
        return layout.downY;
    }

    public static PanelState getPanelState(SlipVideoLayout layout) {
        return layout.panelState;
    }
}
