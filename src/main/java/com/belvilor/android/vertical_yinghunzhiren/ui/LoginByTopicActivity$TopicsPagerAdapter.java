/*
 * Supplies the login activity's ViewPager with the two topic-selection fragments kept in the
 * activity's topicFragments array; getCount is fixed at 2, so both array slots must be filled
 * before the pager asks for pages.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class TopicsPagerAdapter extends FragmentPagerAdapter {

			final LoginByTopicActivity activity;

			public TopicsPagerAdapter(LoginByTopicActivity activity, FragmentManager fm) {
				super(fm);
				this.activity = activity;
			}

			@Override
			public Fragment getItem(int position) {
				return activity.topicFragments[position];
			}

			@Override
			public int getCount() {
				return 2;
			}
		}
