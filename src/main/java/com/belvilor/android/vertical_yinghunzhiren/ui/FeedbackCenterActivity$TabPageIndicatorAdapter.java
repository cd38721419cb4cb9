/*
 * Pager adapter for the feedback center's two tabs that, unlike the download manager's adapter,
 * holds its own fragments and titles arrays. FeedbackCenterActivity fills both before attaching it
 * to the pager.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BaseFragment;

import unnamed.PageTitleProvider;

public class FeedbackCenterActivity$TabPageIndicatorAdapter extends FragmentPagerAdapter
  implements PageTitleProvider
{
  public String[] titles;
  public BaseFragment[] fragments;
  final FeedbackCenterActivity activity;

  public FeedbackCenterActivity$TabPageIndicatorAdapter(FeedbackCenterActivity activity, FragmentManager manager)
  {
    super(manager);
    this.activity = activity;
  }

  @Override
  public int getCount()
  {
    // A null array reports zero pages; getItem and getTabTitle index the arrays directly with the
    // pager position.
    if (this.fragments == null)
      return 0;
    return this.fragments.length;
  }

  @Override
  public Fragment getItem(int position)
  {
    return this.fragments[position];
  }

  @Override
  public String getTabTitle(int position)
  {
    return this.titles[position];
  }
}
