/*
 * A horizontally scrolling strip that builds every item view up front from a BaseAdapter and wraps
 * each one in its own LinearLayout inside a single horizontal container. Selection is purely
 * visual: it recolours tv_topic_name and toggles the selected state of rlayout_topic_pic, so each
 * item must contain both ids. selectedIndex is stored apart from that visual state and is read and
 * written by other classes through the static accessors.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.HListItemClickListener;
import unnamed.HListItemListener;
import unnamed.HListItemSelector;

public class HListView extends HorizontalScrollView {

    private LinearLayout container;

    /**
     * The adapter's own views in position order, not their wrappers, so index i matches adapter
     * position i.
     */
    private List<View> itemViews;

    private BaseAdapter adapter;

    private HListItemSelector itemClickListener;

    private HListItemListener scrollListener;

    private LinearLayout.LayoutParams itemParams;

    /**
     * Left margin in pixels placed before every item except the first. Defaults to 8dp, and
     * setDivider only takes effect at the next setAdapter call.
     */
    private int divider;

    /**
     * Not kept in step with updateSelection. It is 0 after setAdapter or resetSelectedIndex, and
     * -1 after clearSelection.
     */
    private int selectedIndex;

    public static int getSelectedIndex(HListView view) {
        return view.selectedIndex;
    }

    public static void assignSelectedIndex(HListView view, int index) {
        view.selectedIndex = index;
    }

    public static HListItemSelector getItemClickListener(HListView view) {
        return view.itemClickListener;
    }

    public HListView(Context context) {
        super(context);
        init();
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        this.divider = ScreenUtil.dip2px(getContext(), 8);
        itemViews = new ArrayList<View>();
        itemParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        itemParams.gravity = Gravity.CENTER_VERTICAL;
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDivider(int divider) {
        this.divider = divider;
    }

    /**
     * Highlights only the item whose position equals index. An out-of-range index such as -1
     * leaves every item unselected.
     */
    public void updateSelection(int index) {
        View view;
        for (int i = 0; i < itemViews.size(); i++) {
            view = itemViews.get(i);
            if (i != index) {
                ((TextView) view.findViewById(R.id.tv_topic_name)).setTextColor(getContext().getResources().getColor(R.color.like_tab_text_color));
                view.findViewById(R.id.rlayout_topic_pic).setSelected(false);
            } else {
                ((TextView) view.findViewById(R.id.tv_topic_name)).setTextColor(getContext().getResources().getColor(R.color.blue_normal));
                view.findViewById(R.id.rlayout_topic_pic).setSelected(true);
            }
        }
    }

    public void resetSelectedIndex() {
        selectedIndex = 0;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * 取消选中
     */
    public void clearSelection() {
        selectedIndex = -1;
        updateSelection(-1);
    }

    /**
     * 选中并滚动到第index项
     */
    public void scrollToIndex(int index) {
        updateSelection(index);
        if (index >= 0 && index < itemViews.size()) {
            // The parent is the wrapper created by wrapItem. Its left edge minus half the spare
            // width centres it. Example: left 500, wrapper width 100, view width 300 gives 500 -
            // 100 = 400, and Math.max keeps early items from getting a negative target.
            View item = (View) itemViews.get(index).getParent();
            smoothScrollTo(Math.max(0, item.getLeft() - (getWidth() - item.getWidth()) / 2), 0);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        resetSelectedIndex();
        itemViews.clear();
        container.removeAllViews();
        this.adapter = adapter;
        if (this.adapter != null) {
            View view;
            LinearLayout linearLayout;
            // Every item is created at once with a null convertView and a null parent, so views
            // are never recycled.
            for (int i = 0; i < adapter.getCount(); i++) {
                view = adapter.getView(i, null, null);
                // The first item has no left margin, so the strip starts flush with the edge;
                // every later item is offset by divider pixels.
                if (i == 0) {
                    linearLayout = wrapItem(view, 0, 0);
                } else {
                    linearLayout = wrapItem(view, divider, 0);
                }
                itemViews.add(view);
                container.addView(linearLayout, itemParams);
                // The listener is attached to the inner view rather than its wrapper, and it
                // captures position i.
                view.setOnClickListener(new HListItemClickListener(this, i));
            }
        }
    }

    /**
     * The margin is set on the item's own params, so the spacing falls inside its wrapper.
     */
    private LinearLayout wrapItem(View view, int left, int right) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.setMargins(left, 0, right, 0);
        view.setLayoutParams(params);

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.addView(view);

        return linearLayout;
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
        if (scrollListener != null) {
            // Reports the current scroll offsets before the superclass handles the change.
            scrollListener.onItemSelected(this, getScrollX(), getScrollY());
        }
        super.onScrollChanged(scrollX, scrollY, oldX, oldY);
    }

    public void setOnItemClickListener(HListItemSelector topicsItemClickListener) {
        this.itemClickListener = topicsItemClickListener;
    }

    public void setOnHScrollListener(HListItemListener topicsScrollListener) {
        this.scrollListener = topicsScrollListener;
    }

}
