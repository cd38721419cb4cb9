/*
 * Serves the download manager's pages to a ViewPager by reading the owning activity's fragments
 * array on every call, so the adapter keeps no page list of its own. Tab titles come from the
 * titles field, which the activity must set before the pager asks for a title.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BaseFragment;

import unnamed.PageTitleProvider;

public class DownLoadManagerActivity$TabPageIndicatorAdapter extends FragmentStatePagerAdapter
  implements PageTitleProvider
{
  public String[] titles;
  final DownLoadManagerActivity activity;

  public DownLoadManagerActivity$TabPageIndicatorAdapter(DownLoadManagerActivity activity, FragmentManager manager)
  {
    super(manager);
    this.activity = activity;
  }

  @Override
  public int getCount()
  {
    // A null array reports zero pages, so the pager shows nothing until the activity fills
    // fragments.
    if (this.activity.fragments == null)
      return 0;
    return this.activity.fragments.length;
  }

  @Override
  public Fragment getItem(int position)
  {
    return this.activity.fragments[position];
  }

  @Override
  public String getTabTitle(int position)
  {
    return this.titles[position];
  }

  public void refreshFragments()
  {
    // Asks each page to reload its data; does nothing while fragments is still null.
    if (this.activity.fragments != null)
    {
      BaseFragment[] fragments = this.activity.fragments;
      for (BaseFragment fragment : fragments)
        fragment.refreshData();
    }
  }
}
