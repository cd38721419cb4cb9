// Stand-in for recyclerview-v7's RecyclerView (not served as a jar): lays out one bound view per adapter item in a scrollable list.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private OnScrollListener scrollListener;
    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
    private int pendingPosition = -1;
    private boolean pendingSmooth;
    private float lastTouch;
    private float downTouch;
    private boolean dragging;
    private final int touchSlop;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        rebuild();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        if (this.layoutManager != null) {
            this.layoutManager.recyclerView = null;
        }
        this.layoutManager = layoutManager;
        if (layoutManager != null) {
            layoutManager.recyclerView = this;
        }
        scrollTo(0, 0);
        requestLayout();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        throw new IllegalArgumentException("View " + child + " is not a direct child of " + this);
    }

    /** Scrolls so that the item at the position starts the visible part of the list. */
    public void scrollToPosition(int position) {
        scrollToItem(position, false);
    }

    /** Scrolls just far enough to bring the item at the position into view. */
    public void smoothScrollToPosition(int position) {
        scrollToItem(position, true);
    }

    private void scrollToItem(int position, boolean nearest) {
        if (isLayoutRequested() || getWidth() == 0) {
            pendingPosition = position;
            pendingSmooth = nearest;
            return;
        }
        pendingPosition = -1;
        if (getChildCount() == 0) {
            return;
        }
        View child = getChildAt(Math.max(0, Math.min(position, getChildCount() - 1)));
        boolean horizontal = isHorizontal();
        int start = horizontal ? child.getLeft() - getPaddingLeft() : child.getTop() - getPaddingTop();
        int target = start;
        if (nearest) {
            int current = horizontal ? getScrollX() : getScrollY();
            int end = start + (horizontal ? child.getWidth() : child.getHeight());
            int visible = horizontal ? getWidth() - getPaddingLeft() - getPaddingRight()
                    : getHeight() - getPaddingTop() - getPaddingBottom();
            target = start < current ? start : end > current + visible ? end - visible : current;
        }
        scrollByClamped(target - (horizontal ? getScrollX() : getScrollY()));
    }

    private boolean isHorizontal() {
        return layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).orientation == LinearLayoutManager.HORIZONTAL;
    }

    /** Scrolls along the list by up to delta pixels, not past either end, and tells the scroll listener. */
    private void scrollByClamped(int delta) {
        boolean horizontal = isHorizontal();
        int current = horizontal ? getScrollX() : getScrollY();
        int content = 0;
        for (int i = 0; i < getChildCount(); i++) {
            content += horizontal ? getChildAt(i).getMeasuredWidth() : getChildAt(i).getMeasuredHeight();
        }
        int visible = horizontal ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        int target = Math.max(0, Math.min(current + delta, content - visible));
        int moved = target - current;
        if (moved == 0) {
            return;
        }
        if (horizontal) {
            scrollTo(target, 0);
        } else {
            scrollTo(0, target);
        }
        if (scrollListener != null) {
            scrollListener.onScrolled(this, horizontal ? moved : 0, horizontal ? 0 : moved);
        }
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        removeAllViews();
        holders.clear();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
            holders.add(holder);
            addView(holder.itemView);
        }
    }

    private void removeItems(int start, int count) {
        int end = Math.min(start + count, holders.size());
        for (int i = end - 1; i >= start; i--) {
            removeViewAt(i);
            holders.remove(i);
        }
        for (int i = 0; i < holders.size(); i++) {
            holders.get(i).position = i;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean horizontal = isHorizontal();
        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();
        int along = 0;
        int across = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            if (horizontal) {
                child.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : unbounded,
                        getChildMeasureSpec(heightMeasureSpec, paddingHeight, lp.height));
                along += child.getMeasuredWidth();
                across = Math.max(across, child.getMeasuredHeight());
            } else {
                child.measure(getChildMeasureSpec(widthMeasureSpec, paddingWidth, lp.width),
                        lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : unbounded);
                along += child.getMeasuredHeight();
                across = Math.max(across, child.getMeasuredWidth());
            }
        }
        int width = (horizontal ? along : across) + paddingWidth;
        int height = (horizontal ? across : along) + paddingHeight;
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean horizontal = isHorizontal();
        int offset = horizontal ? getPaddingLeft() : getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (horizontal) {
                child.layout(offset, getPaddingTop(), offset + width, getPaddingTop() + height);
                offset += width;
            } else {
                child.layout(getPaddingLeft(), offset, getPaddingLeft() + width, offset + height);
                offset += height;
            }
        }
        scrollByClamped(0);
        if (pendingPosition >= 0) {
            final int position = pendingPosition;
            final boolean nearest = pendingSmooth;
            pendingPosition = -1;
            post(new Runnable() {
                @Override
                public void run() {
                    scrollToItem(position, nearest);
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float touch = isHorizontal() ? event.getX() : event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downTouch = touch;
                lastTouch = touch;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(touch - downTouch) > touchSlop) {
                    startDrag(touch);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touch = isHorizontal() ? event.getX() : event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downTouch = touch;
                lastTouch = touch;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(touch - downTouch) > touchSlop) {
                    startDrag(touch);
                }
                if (dragging) {
                    scrollByClamped((int) (lastTouch - touch));
                    lastTouch = touch;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (scrollListener != null) {
                        scrollListener.onScrollStateChanged(this, SCROLL_STATE_IDLE);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag(float touch) {
        dragging = true;
        lastTouch = touch;
        getParent().requestDisallowInterceptTouchEvent(true);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(this, SCROLL_STATE_DRAGGING);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.rebuild();
            }
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            if (recyclerView != null) {
                recyclerView.removeItems(positionStart, itemCount);
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {

        RecyclerView recyclerView;

        public void requestLayout() {
            if (recyclerView != null) {
                recyclerView.requestLayout();
            }
        }
    }

    public abstract static class OnScrollListener {

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
