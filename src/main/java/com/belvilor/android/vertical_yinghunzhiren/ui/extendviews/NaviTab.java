/*
 * Renders a four-tab navigation bar that stays in step with a ViewPager. Each tab carries its page
 * index as a tag. A click moves the pager to that page, and the pager's onPageSelected callback
 * then records the index and repaints the tabs through selectTab. The bar registers itself as the
 * pager's page-change listener and forwards every pager event to one optional outside listener. A
 * separate badge view shows a count that is stored in, and read back from, its text.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

public class NaviTab extends LinearLayout implements OnPageChangeListener,OnClickListener{
	
	private TextView videoTab;
	
	private TextView playlistTab;
	
	private TextView offlineTab;
	
	private TextView meTab;
	
	private ViewPager viewPager;
	
	/**
	 * Index of the page last selected or clicked, from 0 to 3. It starts at 0 in initView.
	 */
	private int currentTab;
	
	/**
	 * Maps each page index to its tab view, so selectTab can find which tab to highlight.
	 */
	private SparseArray<TextView> tabViews;
	
	/**
	 * Outside listener that gets every pager event after this bar handles it. The pager itself
	 * only calls this bar.
	 */
	private OnPageChangeListener pageChangeListener;
	
	private TextView tipDot;

	public NaviTab(Context context) {
		super(context);
		initView();
	}

	public NaviTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@TargetApi(11)
	public NaviTab(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}
	
	/**
	 * Every constructor calls this. The finds below must come after the inflate, because the tab
	 * views exist only once the layout is inflated into this view.
	 */
	public void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.include_tab, this);
		videoTab = (TextView)findViewById(R.id.tv_tab_video);
		playlistTab = (TextView)findViewById(R.id.tv_tab_playlist);
		offlineTab = (TextView) findViewById(R.id.tv_tab_offline);
		meTab = (TextView) findViewById(R.id.tv_tab_me);
		tipDot = (TextView) findViewById(R.id.tv_tip_dot);
		
		meTab.setOnClickListener(this);
		playlistTab.setOnClickListener(this);
		offlineTab.setOnClickListener(this);
		videoTab.setOnClickListener(this);
		currentTab = 0;
		// each tab's tag is its page index in the ViewPager
		videoTab.setTag(0);
		playlistTab.setTag(1);
		offlineTab.setTag(2);
		meTab.setTag(3);
		
		tabViews = new SparseArray<TextView>();
		tabViews.put((Integer) videoTab.getTag(), videoTab);
		tabViews.put((Integer) playlistTab.getTag(), playlistTab);
		tabViews.put((Integer) offlineTab.getTag(), offlineTab);
		tabViews.put((Integer) meTab.getTag(), meTab);
	}
	
	/**
	 * A selected tab shows the _sel icon above its text in blue, and an unselected one shows the
	 * plain icon in gray. The other three setters follow the same pattern for their own tab.
	 */
	private void setVideoSelected(boolean selected) {
		if(selected) {
			videoTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_video_sel, 0, 0);
			videoTab.setTextColor(getResources().getColor(R.color.blue_normal));
		}else {
			videoTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_video, 0, 0);
			videoTab.setTextColor(getResources().getColor(R.color.text_color_gray));
		}
	}
	
	private void setPlaylistSelected(boolean selected) {
		if(selected) {
			playlistTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_playlist_sel, 0, 0);
			playlistTab.setTextColor(getResources().getColor(R.color.blue_normal));
		}else {
			playlistTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_playlist, 0, 0);
			playlistTab.setTextColor(getResources().getColor(R.color.text_color_gray));
		}
	}
	
	private void setOfflineSelected(boolean selected) {
		if(selected) {
			offlineTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_offline_sel, 0, 0);
			offlineTab.setTextColor(getResources().getColor(R.color.blue_normal));
		}else {
			offlineTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_offline, 0, 0);
			offlineTab.setTextColor(getResources().getColor(R.color.text_color_gray));
		}
	}
	
	private void setMeSelected(boolean selected) {
		if(selected) {
			meTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_me_sel, 0, 0);
			meTab.setTextColor(getResources().getColor(R.color.blue_normal));
		}else {
			meTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_me, 0, 0);
			meTab.setTextColor(getResources().getColor(R.color.text_color_gray));
		}
	}
	
	/**
	 * The bar becomes the pager's page-change listener, which replaces any listener set on the
	 * pager directly. Callers who want page events should use this class's setOnPageChangeListener
	 * instead.
	 */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		if(this.viewPager != null) {
			this.viewPager.setOnPageChangeListener(this);
		}
	}
	
	/**
	 * Moves the pager and also highlights the tab directly, so the highlight changes even when no
	 * pager is attached.
	 */
	public synchronized void setCurrentTab(int currentTab, boolean smoothScroll) {
		if(viewPager != null) {
			viewPager.setCurrentItem(currentTab, smoothScroll);
		}
		selectTab(currentTab);
	}
	
	/**
	 * The text is set even for a zero or negative count, which only hides the badge. For example,
	 * setTipDotCount(0) leaves "0", and getTipDotCount then returns 0 by parsing it.
	 */
	public synchronized void setTipDotCount(int count) {
		tipDot.setText(String.valueOf(count));
		tipDot.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
	
	public int getTipDotCount() {
		String str = tipDot.getText().toString();
		// Parses the badge text back to a number, and returns 0 when StringUtil.isNull accepts the
		// text.
		return StringUtil.isNull(str) ? 0 : Integer.parseInt(str);
	}
	
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}
	
	/**
	 * An index with no entry in tabViews, such as 4, yields null, matches no branch and leaves the
	 * tabs unchanged. Each branch sets all four tabs, so exactly one ends up highlighted.
	 */
	private void selectTab(int index) {
		if(tabViews.get(index) == videoTab) {
			setVideoSelected(true);
			setPlaylistSelected(false);
			setOfflineSelected(false);
			setMeSelected(false);
		}else
		if(tabViews.get(index) == playlistTab) {
			setVideoSelected(false);
			setPlaylistSelected(true);
			setOfflineSelected(false);
			setMeSelected(false);
		}else
		if(tabViews.get(index) == offlineTab) {
			setVideoSelected(false);
			setPlaylistSelected(false);
			setOfflineSelected(true);
			setMeSelected(false);
		}else 
		if(tabViews.get(index) == meTab) {
			setVideoSelected(false);
			setPlaylistSelected(false);
			setOfflineSelected(false);
			setMeSelected(true);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the pager is moved here, without animation, and the highlight follows from
		// onPageSelected. With no pager attached, a click records the index but repaints nothing.
		currentTab = (Integer) v.getTag();
		if(viewPager != null) {
			viewPager.setCurrentItem(currentTab, false);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if(pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps currentTab in step with swipes as well as clicks before the outside listener is
		// told.
		currentTab = position;
		selectTab(currentTab);
		if(pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if(pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}
}
