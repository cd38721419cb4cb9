/*
 * A non-scrolling list that creates a child view for every adapter item at once. An optional
 * header comes first, and coloured divider views can separate the items. Spacing, divider, footer,
 * header and listener settings are read only inside setAdapter, so they must be set before calling
 * it.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import unnamed.BaseListAdapter;
import unnamed.OnChildClickListener;

/**
 * @description 基本列表封装 适用于数据量小，内容高度不确定，无需滚动功能
 */
public class LinearListView extends LinearLayout implements View.OnClickListener {

	private BaseListAdapter adapter;

	private OnChildClickListener itemClickListener;

	private int spacing;

	private int dividerHeight;

	private int dividerColor;

	private boolean footerEnabled = true;

	private View headerView;

	public LinearListView(Context context) {
		super(context);
	}

	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public void setDivider(int divider) {
		this.dividerHeight = divider;
	}

	public void setDividerColor(int color) {
		this.dividerColor = color;
	}

	public void setFooterEnabled(boolean enabled) {
		footerEnabled = enabled;
	}

	public void setHeaderView(View headerView){
		this.headerView = headerView;
	}

	public BaseListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(BaseListAdapter adapter) {
		// Rebuilds from scratch, removing the previous header, items and dividers.
		if (getChildCount() > 0) {
			removeAllViews();
		}

		if(headerView != null){
			addView(headerView);
		}

		this.adapter = adapter;
		View itemView = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			itemView = adapter.getView(i, null, null);
			android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Spacing is applied as a left margin only.
			if (spacing > 0) {
				params.setMargins(spacing, 0, 0, 0);
			}
			itemView.setLayoutParams(params);
			// Items get a tag and a click handler only if a listener was set before setAdapter.
			// Setting one afterwards leaves the existing items unclickable.
			if (itemClickListener != null) {
				itemView.setTag(i);
				itemView.setOnClickListener(this);
			}
			addView(itemView);
			// Example with three items: with the footer enabled the order is item, divider, item,
			// divider, item, divider; with it disabled the last divider is dropped. No divider
			// appears at all when dividerHeight is 0 or less.
			if (footerEnabled) {
				addDivider();
			} else {
				if (i != adapter.getCount() - 1) {
					addDivider();
				}
			}
		}

	}

	private void addDivider() {
		if (dividerHeight > 0) {
			View divider = new View(getContext());
			divider.setLayoutParams(new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));
			divider.setBackgroundColor(dividerColor);
			addView(divider);
		}
	}

	public void setOnItemClickListener(OnChildClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onClick(View v) {
		// The tag holds the adapter position. The header is not counted, so position 0 is the
		// first adapter item.
		itemClickListener.onChildClick(this, v, (Integer) v.getTag());
	}
}
