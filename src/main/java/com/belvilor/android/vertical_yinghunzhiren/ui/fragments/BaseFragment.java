package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * 页面 Fragment 基类：宿主在页面切换、刷新、返回和销毁时调用
 */
public class BaseFragment extends Fragment {

    /**
     * 页面切到前台
     */
    public void onFragmentResume() {
        onFragmentSelected();
    }

    public void onFragmentSelected() {
        onFragmentShow();
    }

    public void onFragmentShow() {
        onPageShow();
    }

    public void onPageShow() {
        reportPageStart();
    }

    public void reportPageStart() {
    }

    /**
     * 页面切到后台
     */
    public void onFragmentPause() {
        onFragmentUnSelected();
    }

    public void onPagePause() {
        onFragmentPause();
    }

    public void onFragmentUnselected() {
        onFragmentUnSelected();
    }

    public void onFragmentUnSelected() {
        onFragmentHide();
    }

    public void onFragmentHide() {
        onPageHide();
    }

    public void onPageHide() {
    }

    /**
     * 刷新页面数据
     */
    public void refresh() {
        refreshData();
    }

    public void requestData() {
        refreshData();
    }

    public void onTabReselected() {
        refreshData();
    }

    public void refreshData() {
        reloadData();
    }

    public void reloadData() {
        refreshPage();
    }

    public void refreshPage() {
        onReload();
    }

    public void onReload() {
        onRefresh2();
    }

    public void onRefresh2() {
        onPullDownRefresh();
    }

    public void onPullDownRefresh() {
    }

    /**
     * 返回键，已处理时返回 true
     */
    public boolean handleBackPressed() {
        return onBackPressed();
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * 宿主销毁时释放资源
     */
    public void onFragmentDestroy() {
        release();
    }

    public void release() {
        releaseAdapter();
    }

    public void releaseAdapter() {
    }

    public String getRefer() {
        return "";
    }
}
