/*
 * Title bar for the main tabs, inflated into itself. It holds a title, a search button, a setting
 * button and a main icon that stays hidden until the user-center style is applied. The search
 * button's visibility comes from a common boolean preference read once at construction. A tap on
 * that button opens the search screen with the host activity's refer value. setUserCenterView
 * switches the bar to its user-center look.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.SearchActivity;

/**
 * 主界面标题栏
 */
public class MainTabTitleBar extends RelativeLayout implements View.OnClickListener {
    private TextView titleText;
    public ImageButton searchButton;
    private ImageButton settingButton;
    private ImageView mainIcon;
    /**
     * Set only when the view's context is a BaseActivity; otherwise it stays null and search taps
     * do nothing.
     */
    private BaseActivity activity;

    public MainTabTitleBar(Context context) {
        super(context);
        initView();
    }

    public MainTabTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MainTabTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MainTabTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        if (getContext() instanceof BaseActivity) {
            activity = (BaseActivity) getContext();
        }
        LayoutInflater.from(getContext()).inflate(R.layout.include_main_tab_title_bar, this);
        titleText = (TextView) findViewById(R.id.tv_title_bar);
        searchButton = (ImageButton) findViewById(R.id.btn_search_action);
        settingButton = (ImageButton) findViewById(R.id.btn_setting);
        mainIcon = (ImageView) findViewById(R.id.iv_main_icon);

        searchButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);

        // The preference defaults to true, so the search button is hidden unless the flag has been
        // stored as false. It is read only here, so a later change takes effect only when the bar
        // is next inflated.
        if (PrefsUtil.getCommonBooleanPrefs("sp_search_show_switch", true)) {
            searchButton.setVisibility(View.GONE);
        } else {
            searchButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * 设置标题
     */
    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    /**
     * 隐藏搜索按钮
     */
    @SuppressWarnings("unused")
    private void hideSearchButton() {
        if (searchButton != null) {
            searchButton.setVisibility(View.GONE);
        }
    }

    /**
     * 显示设置选项
     */
    @SuppressWarnings("unused")
    private void showSettingButton() {
        if (settingButton != null) {
            settingButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示主界面图标
     */
    private void showMainIcon() {
        if (mainIcon != null) {
            mainIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置为用户中心样式
     */
    public void setUserCenterView() {
        // Recolors the root of the inflated layout, swaps the title text for the main icon, and
        // switches to the white search icon to suit the blue background. It does not change
        // whether the search button is visible.
        findViewById(R.id.v_main).setBackgroundColor(getResources().getColor(R.color.blue_normal));
        titleText.setVisibility(View.GONE);
        showMainIcon();
        searchButton.setImageResource(R.drawable.ic_title_search_white);
    }

    @Override
    public void onClick(View v) {
        // Compares by identity with the buttons found in initView.
        if (v == searchButton) {
            if (activity != null) {
                SearchActivity.startSearch(activity, activity.getRefer());
            }
        } else if (v == settingButton) {
            if (activity != null) {
            }
        }
    }
}
