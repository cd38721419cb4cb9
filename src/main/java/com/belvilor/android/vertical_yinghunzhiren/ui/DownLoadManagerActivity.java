/*
 * Builds a two-tab screen, a topic page and a playlist page, shown in a ViewPager under a tab
 * indicator. onCreate inflates the layout and then initViews sets up the title bar with a visible
 * setting button. It creates the adapter, loads tab titles from a string array and fills the
 * public fragments array that the adapter reads from. Only then does it attach the adapter to the
 * pager and the pager to the indicator.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BaseFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.DownLoadManagerPlFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.DownLoadManagerTopicFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.indicator.TabPageIndicator;

import unnamed.SettingClickListener;
import unnamed.TabPageChangeListener;

public class DownLoadManagerActivity extends BaseActivity{
	/**
	 * These are the slots in fragments; their order must match the order of names in
	 * down_load_man_tab_name, since the adapter pairs page and title by the same index.
	 */
	private static final int TAB_TOPIC = 0;
	private static final int TAB_PLAYLIST = 1;
	public BaseFragment[] fragments;
	private ViewPager viewPager;
	private DownLoadManagerActivity$TabPageIndicatorAdapter pagerAdapter;
	private TabPageIndicator tabIndicator;

	public static void start(Activity context){
		Intent intent = new Intent(context, DownLoadManagerActivity.class);
		// Request code 101 lets the caller's onActivityResult tell this screen's result apart from
		// others.
		context.startActivityForResult(intent, 101);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_down_manager);
		initViews();
	}

	private void initViews(){
		titleBar.settingButton.setImageResource(R.drawable.ic_tool_setting);
		titleBar.settingButton.setVisibility(View.VISIBLE);
		titleBar.menuView.setVisibility(View.GONE);
		titleBar.titleText.setText(R.string.menu_down_manager);
		tabIndicator = (TabPageIndicator) findViewById(R.id.page_indicator);
		tabIndicator.setTabTextStyle(R.style.tableinditext2);
		viewPager = (ViewPager) findViewById(R.id.v_view_pager);
		pagerAdapter = new DownLoadManagerActivity$TabPageIndicatorAdapter(this, getSupportFragmentManager());
		pagerAdapter.titles = getResources().getStringArray(R.array.down_load_man_tab_name);
		// fragments must be filled before setAdapter below, because the adapter's getCount reads
		// its length; filled later, the pager would first see zero pages.
		fragments = new BaseFragment[2];
		fragments[TAB_TOPIC] = DownLoadManagerTopicFragment.newInstance();
		fragments[TAB_PLAYLIST] = DownLoadManagerPlFragment.newInstance();
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
		// Page changes go to a TabPageChangeListener built with this activity, and the title bar's
		// setting button gets a SettingClickListener.
		tabIndicator.setOnPageChangeListener(new TabPageChangeListener(this, null));
		titleBar.settingButton.setOnClickListener(new SettingClickListener(this));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public String getRefer() {
		return "psettings";
	}

	@Override
	protected void onResume() {
		super.onResume();	
	}

	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
