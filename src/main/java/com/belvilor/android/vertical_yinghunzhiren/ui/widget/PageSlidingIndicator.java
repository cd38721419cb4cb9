/*
 * Tab strip inside a HorizontalScrollView that mirrors a ViewPager's pages. setViewPager must come
 * after the pager has an adapter: it registers pageListener on the pager and calls rebuildTabs.
 * rebuildTabs makes one child per page (an image tab when the adapter implements IntTransform,
 * otherwise a text tab from getPageTitle), styles them and selects the pager's current item.
 * Selection is tracked in selectedPosition and shown by tab color and, optionally, text size.
 * scrollToTab scrolls so the chosen tab sits scrollOffset pixels from the left edge. onMeasure
 * widens the tabs to fill the strip once per rebuild when they all fit.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

import java.util.Locale;

import unnamed.IntTransform;
import unnamed.PageChangeForwarder;
import unnamed.PageIndexClickListener;
import unnamed.PageTabClickListener;
import unnamed.PagerHolder;
import unnamed.SavedStateCreator;
import unnamed.ScrollToTabRunnable;
import unnamed.StyleableAttributes;
import unnamed.TextSizeHelper;

public class PageSlidingIndicator extends HorizontalScrollView {

	/**
	 * The order matters: the constructor reads index 0 as textSize and index 1 as textColor.
	 */
	private static final int[] TEXT_ATTRS = new int[] {
		android.R.attr.textSize,
			android.R.attr.textColor
	};

	/**
	 * A single forwarder instance is shared for the view's whole life and handed to each pager
	 * bound through setViewPager.
	 */
	private final PageChangeForwarder pageListener = new PageChangeForwarder(this, null);

	private LinearLayout tabsContainer;
	private ViewPager viewPager;
	private int tabCount;

	/**
	 * -1 means nothing is selected yet, so updateSelection has no old tab to unmark.
	 */
	private int selectedPosition = -1;
	private int currentPosition = 0;
	private float positionOffset = 0;
	/**
	 * Reset by rebuildTabs and set by onMeasure, so the fit-or-scroll decision is made once per
	 * set of tabs.
	 */
	private boolean expandApplied = false;

	private Paint rectPaint;

	private Paint dividerPaint;

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;

	private boolean shouldExpand = false;
	private boolean allCaps = true;

	private int scrollOffset = 52;
	private int indicatorHeight = 8;
	private int underlineHeight = 2;
	private int dividerPadding = 12;
	private int tabPaddingLeftRight = 24;
	private int strokeWidth = 1;
	private int textSize = 17;
	private int textColor = 0xFF666666;
	private int selectedTextSize ;

	private Typeface typeface = null;
	private int typefaceStyle = Typeface.NORMAL;

	private int lastScrollX = 0;

	private int tabBackgroundRes = R.drawable.background_tab;

	private Locale currentLocale;
	private int textSizeResId = R.dimen.text_size_16;
	/**
	 * 当选择时 文字大小发生变化
	 */
	private boolean textSizeOnSelect = false;

	private LinearLayout.LayoutParams defaultTabLayoutParams;
	private LinearLayout.LayoutParams expandedTabLayoutParams;

	public PageSlidingIndicator(Context context) {
		this(context, null);
	}

	public PageSlidingIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setTextViewStyle() {
		if(tabsContainer != null && tabsContainer.getChildCount() > 0) {
			final int tabCount = tabsContainer.getChildCount();		
			for (int i = 0; i < tabCount; i++) {
				tabsContainer.getChildAt(i);
			}
		}
	}
	public PageSlidingIndicator(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Filling the viewport lets the tab container stretch to the scroll view's width, which
		// the weighted expanded tab params depend on.
		setFillViewport(true);
		setWillNotDraw(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		tabsContainer.setLayoutParams(lp);
		addView(tabsContainer);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The defaults above are in dp (text size in sp) and become pixels here; at density 2.0,
		// scrollOffset 52 becomes 104 px, and textSize 17 becomes 34 px at font scale 1.
		scrollOffset = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
		indicatorHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
		underlineHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
		dividerPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
		tabPaddingLeftRight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);
		strokeWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, strokeWidth, dm);
		textSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, textSize, dm);

		TypedArray a = context.obtainStyledAttributes(attrs,
				TEXT_ATTRS);
		// Values from the layout XML override the converted defaults, and getDimensionPixelSize
		// already returns pixels.
		textSize = a.getDimensionPixelSize(0, textSize);
		textColor = a.getColor(1, textColor);
		// A pixel offset, not a scale: a 34 px text size gives a 40 px selected size.
		selectedTextSize = textSize + 6;
		a.recycle();
		TypedArray b = context.obtainStyledAttributes(attrs,
				StyleableAttributes.PageSlidingIndicator);
		// The numeric indexes must match the order of the StyleableAttributes.PageSlidingIndicator
		// array; they are read out of order here (7 after 8 and 9).
		indicatorColor = b.getColor(0, indicatorColor);
		underlineColor = b.getColor(1, underlineColor);
		dividerColor = b.getColor(2, dividerColor);
		indicatorHeight = b.getDimensionPixelSize(3,
				indicatorHeight);
		underlineHeight = b.getDimensionPixelSize(4,
				underlineHeight);
		dividerPadding = b.getDimensionPixelSize(5,
				dividerPadding);
		tabPaddingLeftRight = b.getDimensionPixelSize(
				6,
				tabPaddingLeftRight);
		tabBackgroundRes = b.getResourceId(8,
				tabBackgroundRes);
		shouldExpand = b.getBoolean(9, shouldExpand);
		scrollOffset = b.getDimensionPixelSize(
				7,
				scrollOffset);
		allCaps = b.getBoolean(10,
				allCaps);
		textSizeOnSelect = b.getBoolean(11,
				textSizeOnSelect);
		b.recycle();

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);

		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(strokeWidth);

		defaultTabLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Width 0 with weight 1 gives every tab an equal share of the container; onMeasure
		// switches to these params.
		expandedTabLayoutParams = new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1.0f);

		if (currentLocale == null) {
			currentLocale = getResources().getConfiguration().locale;
		}
	}

	/**
	 * Only used by updateTabStyles, so the new size reaches the tabs on the next rebuild or style
	 * update.
	 */
	public void setTextSizeId(int id) {
		textSizeResId = id;
	}

	public void setViewPager(ViewPager pager) {
		this.viewPager = pager;

		// The pager field is already assigned when this throws, but no listener or tabs have been
		// set up.
		if (pager.getAdapter() == null) {
			throw new IllegalStateException(
					"ViewPager does not have adapter instance.");
		}

		// setOnPageChangeListener holds one listener, so this replaces any listener set on the
		// pager before.
		pager.setOnPageChangeListener(pageListener);

		rebuildTabs();
	}
	
	/**
	 * Static helpers that let code with an instance read or set the tracked position, scroll, or
	 * change the selection.
	 */
	public static int setCurrentPosition(PageSlidingIndicator instance, int currentPosition) {
		instance.currentPosition = currentPosition;
		return currentPosition;
	}
	
	public static int getCurrentPosition(PageSlidingIndicator instance) {
		return instance.currentPosition;
	}
	
	public static ViewPager getViewPager(PageSlidingIndicator instance) {
		return instance.viewPager;
	}
	
	public static void scrollToTabAt(PageSlidingIndicator instance, int position, int offset) {
		instance.scrollToTab(position, offset);
	}
	
	public static void selectTabAt(PageSlidingIndicator instance, int position) {
		instance.updateSelection(position);
	}

	/**
	 * Listener supplied by callers; this class only stores it.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener;

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	public void rebuildTabs() {
		tabsContainer.removeAllViews();

		// The tab count is taken from the adapter at this moment, so tabs change only when
		// rebuildTabs runs again.
		tabCount = viewPager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			if (viewPager.getAdapter() instanceof IntTransform) {
				addImageTab(i, ((IntTransform) viewPager.getAdapter()).transform(i));
			} else {
				// getPageTitle must not return null for any page, or toString throws.
				addTextTab(i, viewPager.getAdapter().getPageTitle(i).toString());
			}
		}

		updateTabStyles();
		selectCurrentItem();

		expandApplied = false;
		// A new global layout listener is added on every rebuild.
		getViewTreeObserver().addOnGlobalLayoutListener(new PagerHolder(this));
	}

	private void selectCurrentItem() {
		updateSelection(viewPager.getCurrentItem());
	}

	private void addTextTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setFocusable(true);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextAppearance(getContext(), R.style.tableinditext1);
		tab.setOnClickListener(new PageIndexClickListener(this,position));
		tabsContainer.addView(tab);
	}

	public void setCurrentItem(int item) {
		setCurrentItem(item, false);
	}
	/**
	 * 设置当前tab子项
	 * @param item 下标
	 */
	public void setCurrentItem(int item, boolean flag) {
		// Throws when no pager or adapter is bound, and also when item is not below the page
		// count.
		if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= item) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		// When the pager is already on this page, ViewPager sends no page-selected callback, so
		// the tab is marked here directly.
		if (viewPager.getCurrentItem() == item) {
			setTabSelected(item, true);
		}
		viewPager.setCurrentItem(item, false);
		// The scroll is posted for after the page change so the tab's position is read after
		// layout.
		centerTab(item);
	}

	/**
	 * 计算移动位置
	 * @param index 下标
	 */
	private void centerTab(int index) {
		View tab = tabsContainer.getChildAt(index);
		// Only the newest scroll target runs; a pending one is removed first.
		if (scrollToTabRunnable != null) {
			removeCallbacks(scrollToTabRunnable);
		}
		scrollToTabRunnable = new ScrollToTabRunnable(this,tab);
		post(scrollToTabRunnable);
	}

	public Runnable scrollToTabRunnable;

	/**
	 * icon is a drawable resource id from the adapter's IntTransform.transform for this page.
	 */
	private void addImageTab(final int position, int icon) {
		ImageButton imageButton = new ImageButton(getContext());
		imageButton.setFocusable(true);
		imageButton.setImageResource(icon);
		imageButton.setOnClickListener(new PageTabClickListener(this,position));

		tabsContainer.addView(imageButton);
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			View v = tabsContainer.getChildAt(i);

			// Each rebuild or style change first puts all tabs back to wrap-content params, with 8
			// dp side padding, or none when expanding.
			v.setLayoutParams(defaultTabLayoutParams);
			if(shouldExpand){
			v.setPadding(0, 0, 0, 0);
			}else{
			v.setPadding(ScreenUtil.dip2px(getContext(), 8.0F), 0, ScreenUtil.dip2px(getContext(), 8.0F), 0);
			}
			if (v instanceof TextView) {
				TextView tab = (TextView) v;
				// Text tabs take their size from textSizeResId and the fixed unselected color
				// resource, so the textColor field is not used here.
				TextSizeHelper.applyTextSize(tab, textSizeResId);
				tab.setTypeface(typeface, typefaceStyle);
				tab.setTextColor(getResources().getColor(R.color.bg_indicator_tab_text));
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// An UNSPECIFIED width gives no width to fill, so the check is skipped.
		if (shouldExpand && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			if (tabsContainer != null) {
				final int myWidth = getMeasuredWidth();

				int totalTabWidth = 0;
				for (int i = 0; i < tabCount; i++) {
					totalTabWidth += tabsContainer.getChildAt(i).getMeasuredWidth();
				}

				// Example: with a 360 px strip and tabs of 80, 90 and 100 px (270 in total), each
				// tab switches to weight 1 and gets 120 px. With tabs totalling 400 px they keep
				// their widths and the strip scrolls. Both cases set expandApplied.
				if (!expandApplied && totalTabWidth > 0 && myWidth > 0) {
					if (totalTabWidth <= myWidth) {
						for (int i = 0; i < tabCount; i++) {
							tabsContainer.getChildAt(i).setLayoutParams(expandedTabLayoutParams);
						}
					}

					expandApplied = true;
				}
			}
		}
	}
	
	private void scrollToTab(int tabPosition, int positionOffset) {
		// With no tabs, getChildAt would return null.
		if (tabCount == 0) {
			return;
		}

		int newScrollX = tabsContainer.getChildAt(tabPosition).getLeft() + positionOffset;
		// The first tab at offset 0 stays flush left; any other position is moved back by
		// scrollOffset. Example: tab left 300 and scrollOffset 104 give scrollTo(196).
		// HorizontalScrollView clamps values out of range.
		if (tabPosition > 0 || positionOffset > 0) {
			newScrollX -= scrollOffset;
		}

		// Skips scrollTo when the target has not changed since the last call.
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	private void updateSelection(int position) {

		// Repeated calls for the same position do nothing; otherwise the old tab is unmarked
		// before the new one is marked and stored.
		if(position != selectedPosition) {
			if(selectedPosition != -1)
				setTabSelected(selectedPosition,false);
			setTabSelected(position,true);

		
			selectedPosition = position;
		}
	}

	private void setTabSelected(int position,boolean selected) {
		try {
			// An image tab fails this cast and a missing child gives null; either exception is
			// logged and the call has no effect.
			TextView tab = (TextView) tabsContainer.getChildAt(position);
			if(selected) {
				tab.setTextColor(getResources().getColor(R.color.blue_normal));
				if(textSizeOnSelect){
					// The size is set in raw pixels because selectedTextSize and textSize are
					// already pixel values.
					tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
				}
			}else {
				tab.setTextColor(getResources().getColor(R.color.bg_indicator_tab_text));
				if(textSizeOnSelect){
					tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				}
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setIndicatorColorResource(int resId) {
		this.indicatorColor = getResources().getColor(resId);
		invalidate();
	}

	public int getIndicatorColor() {
		return this.indicatorColor;
	}

	public void setIndicatorHeight(int indicatorLineHeightPx) {
		this.indicatorHeight = indicatorLineHeightPx;
		invalidate();
	}

	public int getIndicatorHeight() {
		return indicatorHeight;
	}

	public void setUnderlineColor(int underlineColor) {
		this.underlineColor = underlineColor;
		invalidate();
	}

	public void setUnderlineColorResource(int resId) {
		this.underlineColor = getResources().getColor(resId);
		invalidate();
	}

	public int getUnderlineColor() {
		return underlineColor;
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setDividerColorResource(int resId) {
		this.dividerColor = getResources().getColor(resId);
		invalidate();
	}

	public int getDividerColor() {
		return dividerColor;
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	public int getUnderlineHeight() {
		return underlineHeight;
	}

	public void setDividerPadding(int dividerPaddingPx) {
		this.dividerPadding = dividerPaddingPx;
		invalidate();
	}

	public int getDividerPadding() {
		return dividerPadding;
	}

	public void setScrollOffset(int scrollOffsetPx) {
		this.scrollOffset = scrollOffsetPx;
		invalidate();
	}

	public int getScrollOffset() {
		return scrollOffset;
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		requestLayout();
	}

	public boolean isShouldExpand() {
		return shouldExpand;
	}

	public boolean isAllCaps() {
		return allCaps;
	}

	public void setAllCaps(boolean allCaps) {
		this.allCaps = allCaps;
	}

	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabStyles();
	}

	public void setTextColorResource(int resId) {
		this.textColor = getResources().getColor(resId);
		updateTabStyles();
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTypeface(Typeface typeface, int style) {
		this.typeface = typeface;
		this.typefaceStyle = style;
		updateTabStyles();
	}

	public void setTabBackground(int resId) {
		this.tabBackgroundRes = resId;
	}

	public int getTabBackground() {
		return tabBackgroundRes;
	}

	public void setTabPaddingLeftRight(int paddingPx) {
		this.tabPaddingLeftRight = paddingPx;
		updateTabStyles();
	}

	public int getTabPaddingLeftRight() {
		return tabPaddingLeftRight;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Assumes the state was written by onSaveInstanceState; any other Parcelable type throws
		// ClassCastException.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPosition = savedState.savedPosition;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		// Only currentPosition is saved; selection and scroll come back from the pager after it is
		// bound again.
		savedState.savedPosition = currentPosition;
		return savedState;
	}

	/**
	 * Parcel layout: the superclass state first, then savedPosition as one int; the reading
	 * constructor follows the same order.
	 */
	public static class SavedState extends View.BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR 
		= new SavedStateCreator();
		int savedPosition;

		/**
		 * The holder argument is ignored; this only delegates to the parcel constructor.
		 */
		public SavedState(Parcel in, PagerHolder holder) {
			this(in);
		}

		private SavedState(Parcel in) {
			super(in);
			savedPosition = in.readInt();
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(savedPosition);
		}
	}
}
