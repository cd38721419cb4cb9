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
    }

    /**
     * 页面切到后台
     */
    public void onFragmentPause() {
    }

    /**
     * 刷新页面数据
     */
    public void refreshData() {
    }

    /**
     * 返回键，已处理时返回 true
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 宿主销毁时释放资源
     */
    public void onFragmentDestroy() {
    }

    public String getRefer() {
        return "";
    }
}
