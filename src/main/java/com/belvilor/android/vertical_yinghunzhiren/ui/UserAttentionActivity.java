/*
 * Hosts two tabs, an update feed and a liked list, in a ViewPager with a sliding indicator and an
 * optional search button. initPager builds the fragments array that the refresh methods index by
 * TAB_UPDATE and TAB_PL and cast to the matching fragment types, so the array order must match
 * those constants. Page selection and initial setup are posted to the pager with short delays
 * through runnables that receive this activity. On resume, a positive update count stored in prefs
 * switches the pager to the first tab.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BaseFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.UserAttentionPlFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.UserAttentionUpdateFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.PageSlidingIndicator;

import unnamed.UserAttentionInitRunnable;
import unnamed.UserAttentionPageRunnable;
import unnamed.UserAttentionPageChangeListener;
import unnamed.UserAttentionPagerAdapter;

public class UserAttentionActivity extends BaseTabActivity implements View.OnClickListener {

	public static final int TAB_UPDATE = 0;
	public static final int TAB_PL = 1;

	private ImageButton searchButton;

	private PageSlidingIndicator pageIndicator;

	private ViewPager viewPager;

	private UserAttentionPagerAdapter pagerAdapter;

	/**
	 * Slot 0 holds the update fragment and slot 1 the liked-list fragment; refreshFragments and
	 * refreshUpdateTab cast each slot to that type.
	 */
	private BaseFragment[] fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_user_attention);

		initPager();
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A positive count, for example 3, switches to tab 0 and resets the stored count to 0, so
		// the switch happens once for each batch.
		int updateCount = PrefsUtil.getCommonIntPrefs("flag_update_video_count", 0);
		if (updateCount > 0) {
			viewPager.setCurrentItem(0);
			PrefsUtil.saveCommonIntPrefs("flag_update_video_count", 0);
		}

	}

	private void initPager() {
		pageIndicator = (PageSlidingIndicator) findViewById(R.id.page_indicator);
		pageIndicator.setShouldExpand(true);
		pageIndicator.setTextSizeId(R.dimen.text_size_big);
		viewPager = (ViewPager) findViewById(R.id.v_view_pager);
		searchButton = (ImageButton) findViewById(R.id.btn_search_action);

		pagerAdapter = new UserAttentionPagerAdapter(this, getSupportFragmentManager());
		// Tab titles come from a string array resource, set straight on the adapter field.
		pagerAdapter.titles = getResources().getStringArray(R.array.tab_attention);

		fragments = new BaseFragment[2];
		fragments[0] = UserAttentionUpdateFragment.newInstance(getReferSeq());
        fragments[1] = UserAttentionPlFragment.newInstance(getReferSeq());

		viewPager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(viewPager);

		pageIndicator.setOnPageChangeListener(new UserAttentionPageChangeListener(this, null));

		// Initial setup runs 20 ms later on the pager's message queue.
		viewPager.postDelayed(new UserAttentionInitRunnable(this), 20);
		// The search button shows only when this pref is false; it defaults to true, so with no
		// stored value the button stays hidden.
		if (PrefsUtil.getCommonBooleanPrefs("sp_search_show_switch", true)) {
			searchButton.setVisibility(View.GONE);
		} else {
			searchButton.setVisibility(View.VISIBLE);
		}
	}

	private void initListeners() {
		searchButton.setOnClickListener(this);
	}

	@Override
	public String getRefer() {
		return "plike";
	}

	@Override
	public void onClick(View v) {
		if (v == searchButton) {
			SearchActivity.startSearch(this, getRefer());
		}
	}

	/**
	 * 选中tab
	 */
	public void scheduleTabSelect(int index) {
		// Indices above 1 are ignored; the selection runs 150 ms later on the pager's message
		// queue.
		if (viewPager != null && index <= 1) {
			viewPager.postDelayed(new UserAttentionPageRunnable(this, index), 150);
		}
	}

	@Override
	public void refreshTab() {
		// Only the fragment on screen refreshes, and only when the base class's back-press
		// interval check passes.
		if (checkBackPressInterval() && fragments != null && fragments[viewPager.getCurrentItem()] != null) {
			fragments[viewPager.getCurrentItem()].refreshData();
		}
	}

	/**
	 * 刷新fragment
	 */
	public void refreshFragments(boolean isUpdateTab) {
		// With isUpdateTab false both tabs reload; with true only the tab not on screen reloads.
		// For example, isUpdateTab true while TAB_PL is shown reloads only the update fragment.
		if (fragments != null && viewPager != null) {
			//更新流
			if (fragments[TAB_UPDATE] != null && (!isUpdateTab || viewPager.getCurrentItem() != TAB_UPDATE)) {
				((UserAttentionUpdateFragment) fragments[TAB_UPDATE]).reloadIfReady();
			}
			// 我的喜欢
			if (fragments[TAB_PL] != null && (!isUpdateTab || viewPager.getCurrentItem() != TAB_PL)) {
				((UserAttentionPlFragment) fragments[TAB_PL]).reloadData();
			}
		}
	}

	public void reloadUpdateWhenOffline() {
		// Runs only without a network connection, and then loads the update fragment with type 2.
		if (!NetworkUtil.isConnected(this)) {
			if (fragments != null && fragments[0] != null) {
				((UserAttentionUpdateFragment) fragments[0]).loadContent(2);
			}
		}
	}

	public void refreshUpdateTab(boolean showFilterTip) {
		// The filter tip is passed on only while the update tab is on screen.
		if (viewPager != null && viewPager.getCurrentItem() == TAB_UPDATE) {
			if (fragments != null && fragments[TAB_UPDATE] != null) {
				((UserAttentionUpdateFragment) fragments[TAB_UPDATE]).showFilterTip(showFilterTip);
			}
		}
	}
	
	/**
	 * Static accessors give classes outside this one access to the private pager, indicator and
	 * fragment array.
	 */
	public static ViewPager getViewPager(UserAttentionActivity activity) {
		return activity.viewPager;
	}
	
	public static PageSlidingIndicator getPageIndicator(UserAttentionActivity activity) {
		return activity.pageIndicator;
	}
	
	public static BaseFragment[] getFragments(UserAttentionActivity activity) {
		return activity.fragments;
	}

}
