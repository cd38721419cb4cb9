/*
 * Feeds MainActivity's fragments array to its ViewPager. The page count follows the array length,
 * or 0 while the array is null, and getItem indexes it directly; refreshAll calls
 * onFragmentDestroy on every fragment and is run from MainActivity.onDestroy.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BaseFragment;

class IndicatorAdapter extends FragmentPagerAdapter {

		final MainActivity activity;

		public IndicatorAdapter(MainActivity activity, FragmentManager fm) {
			super(fm);
			this.activity = activity;
		}

		@Override
		public Fragment getItem(int position) {
			return MainActivity.getFragments(activity)[position];
		}

		@Override
		public int getCount() {
			return MainActivity.getFragments(activity) == null ? 0 : MainActivity.getFragments(activity).length;
		}

		public void refreshAll() {
			BaseFragment[] fragments = MainActivity.getFragments(activity);
			for(BaseFragment f : fragments) {
				f.onFragmentDestroy();
			}
		}
	}
