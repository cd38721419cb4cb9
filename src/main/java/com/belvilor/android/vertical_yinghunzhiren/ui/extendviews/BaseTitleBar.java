/*
 * Inflates a fixed title-bar layout into this LinearLayout and looks up its child views once,
 * during construction. The views are exposed as public fields, and several of those fields are
 * aliases for the same view. The back view is wired to this class's own click handler, which
 * finishes the hosting Activity unless setTitleBackInvalid has disabled the back view. The
 * remaining methods only change the visibility or background of views found in initViews, so they
 * depend on construction having finished.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.vertical_yinghunzhiren.R;

/**
 * 简单标题栏，包含返回按钮和标题
 */
public class BaseTitleBar extends LinearLayout implements View.OnClickListener {

    public View titleBar;
    /**
     * 返回按钮
     */
    public View backView;
    public ImageView titleLogoView;
    /**
     * 标题
     */
    public TextView titleContent;
    public TextView titleText;
    public TextView titleView;
    public ImageView iconView;

    public ImageView logoView;
    /**
     * 导航区域
     */
    public View naviArea;

    public ImageButton searchButton;

    public TextView actionButton;

    public ImageButton myVideoButton;

    public ImageButton actionButton2;

    public TextView actionText;

    public TextView actionText3;

    /**
     * 文字操作按钮(由setActionVisible控制显示)
     */
    public TextView actionView;
    public View secondaryView;
    public View searchView;
    public View extraActionView;
    public View menuView;
    public ImageButton settingButton;

    public BaseTitleBar(Context context) {
        super(context);
        initViews();
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Runs from both constructors. Inflating with this as the root attaches the layout's views
     * here, so every findViewById below searches that inflated content.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.include_base_title_bar, this);

        titleBar = findViewById(R.id.v_title_bar);

        backView = findViewById(R.id.v_back);
        titleLogoView = (ImageView) findViewById(R.id.img_title_logo);
        logoView = (ImageView) findViewById(R.id.img_logo);
        titleContent = (TextView) findViewById(R.id.tv_title_content);
        naviArea = findViewById(R.id.v_navi_area);
        searchButton = (ImageButton) findViewById(R.id.img_search);
        myVideoButton = (ImageButton) findViewById(R.id.img_myvideo);
        actionButton = (TextView) findViewById(R.id.btn_action);
        actionButton2 = (ImageButton) findViewById(R.id.img_action2);
        // Both actionButton and actionText are looked up from btn_action, so they reference one
        // view, and actionView below refers to it as well.
        actionText = (TextView) findViewById(R.id.btn_action);
        actionText3 = (TextView) findViewById(R.id.btn_action3);
        // These assignments create aliases, not new views: titleText, titleView and titleContent
        // share one TextView, and searchView and extraActionView share searchButton.
        titleText = titleContent;
        titleView = titleContent;
        iconView = titleLogoView;
        actionView = actionText;
        secondaryView = actionText3;
        searchView = searchButton;
        extraActionView = searchButton;
        menuView = findViewById(R.id.img_action);
        settingButton = actionButton2;
        // Only the back view is registered with this listener, so onClick does not check which
        // view was clicked.
        backView.setOnClickListener(this);
        setTextViewStyle();
    }

    private void reset() {
    }

    public void setTextViewStyle() {

    }

    public void setTitleBgResource(int resId) {
        titleBar.setBackgroundResource(resId);
    }

    @Override
    public void onClick(View v) {
        // The enabled check lets setTitleBackInvalid turn back navigation off without removing the
        // listener. If the context is not an Activity, for example a ContextWrapper, the click
        // does nothing.
        if (backView.isEnabled() && getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public void setTitleBackInvalid() {
        backView.setEnabled(false);
    }

    public void setNaviViewHide() {
        naviArea.setVisibility(View.GONE);
    }

    /**
     * Only the btn_action view is toggled. GONE also removes the space it takes in the row.
     */
    public void setActionVisible(boolean isShow) {
        if (isShow) {
            actionText.setVisibility(View.VISIBLE);
        } else {
            actionText.setVisibility(View.GONE);
        }
    }
}
