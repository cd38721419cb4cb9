/*
 * Shows one of several load states over a content area: a loading indicator, a 'no data', 'no
 * network' or 'data error' panel with an image, message and action text, or nothing at all.
 * Callers drive it through setStatus with an int code (or a LoadStatus whose value is that code)
 * plus a string key. The key only changes the no-data panel's wording and tip. Taps on the action
 * text go to an OnSearchActionListener, and the callback is chosen from the status set most
 * recently, so the listener reacts to whichever state is current when tapped.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.vertical_yinghunzhiren.R;

import unnamed.LoadStatus;
import unnamed.OnSearchActionListener;

/**
 * 加载状态
 */
public class LoadStatusView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout loadingLayout;
    private RelativeLayout statusLayout;
    private ImageView statusImage;
    private TextView descText;
    private TextView actionText;

    private LinearLayout tipLayout;
    private TextView errorTipText;

    /**
     * Key from the last setStatus call; showNoData compares it with fixed strings to pick the
     * message. It starts empty, which falls through to the default no-data branch.
     */
    private String statusKey = "";

    /**
     * Code last passed to setStatus: 0 loading, 1 no data, 2 no network, 3 hidden, 4 data error.
     * onClick reads it to choose a callback. It starts at 3, matching the hidden state set in
     * initView.
     */
    public int status = 3;

    public LoadStatusView(Context context) {
        super(context);
        initView(context);
    }

    public LoadStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.include_load_status, this);
        loadingLayout = (RelativeLayout) this.findViewById(R.id.pb_loading);
        statusLayout = (RelativeLayout) this.findViewById(R.id.rlayout_load_status);
        statusImage = (ImageView) this.findViewById(R.id.iv_load_status);

        descText = (TextView) this.findViewById(R.id.tv_load_status_des);
        actionText = (TextView) this.findViewById(R.id.tv_load_status_do);

        tipLayout = (LinearLayout) this.findViewById(R.id.layout_load_status_tip);
        errorTipText = (TextView) this.findViewById(R.id.tv_error_tip);

        // Both the panel and the action text report to onClick, but only a tap on actionText
        // reaches the listener.
        statusLayout.setOnClickListener(this);
        actionText.setOnClickListener(this);
        // Starts hidden, so the view shows nothing until a caller sets a state.
        setStatus(3, statusKey);
    }

    /**
     * 设置加载状态
     */
    public void setStatus(int status, String statusKey) {
        this.status = status;
        this.statusKey = statusKey;
        // Clears the loading, panel and tip layouts first so nothing from the previous state
        // lingers; for example, the tip shown for "pplays_lv" disappears on a switch to 2.
        // actionText is not touched here, because each show method sets it itself. A code outside
        // 0..4 leaves everything hidden.
        hideAll();
        switch (status) {
            case 0:
                statusLayout.setVisibility(GONE);
                loadingLayout.setVisibility(VISIBLE);
                break;
            case 1:
                showNoData();
                break;
            case 2:
                showNoNet();
                break;
            case 3:
                hideAll();
                break;
            case 4:
                showDataError();
                break;
        }
    }

    public void setStatus(LoadStatus status, String statusKey) {
        // Delegates with the enum's int value; a null status throws NullPointerException on the
        // field read.
        setStatus(status.value, statusKey);
    }

    private void showDataError() {
        statusLayout.setVisibility(VISIBLE);
        actionText.setVisibility(VISIBLE);
        statusImage.setImageResource(R.drawable.ic_data_error);
        setLoadStatusTv(getContext().getString(R.string.load_data_error),
                getContext().getString(R.string.go_to_refresh));
    }

    private void showNoNet() {
        statusLayout.setVisibility(VISIBLE);
        actionText.setVisibility(VISIBLE);
        statusImage.setImageResource(R.drawable.ic_no_net);
        setLoadStatusTv(getContext().getString(R.string.load_net_error),
                getContext().getString(R.string.go_to_refresh));
    }

    private void showNoData() {
        statusLayout.setVisibility(VISIBLE);
        actionText.setVisibility(VISIBLE);
        statusImage.setImageResource(R.drawable.ic_no_data);
        // Only this key shows the tip layout; every other key leaves it hidden from hideAll.
        if ("pplays_lv".equals(statusKey)) {
            tipLayout.setVisibility(VISIBLE);
            setLoadStatusTv(getContext().getString(R.string.has_no_data),
                    getContext().getString(R.string.go_to_refresh));
        } else if ("phis".equals(statusKey)) {//没有历史记录
            setLoadStatusTv(getContext().getString(R.string.has_no_his_video), null);
        } else if ("etopic".equals(statusKey)) {//没有收藏
            setLoadStatusTv(getContext().getString(R.string.has_no_like_channel), null);
        } else if ("psresult_all".equals(statusKey) || "psresult_v".equals(statusKey) || "psresult_pl".equals(statusKey)) {
            setLoadStatusTv(getContext().getString(R.string.has_no_search_result), getContext().getString(R.string.go_to_refresh));
        } else if ("pplays".equals(statusKey)) {
            // The GONE set here does not last: setLoadStatusTv runs afterwards and, because an
            // action string is passed, makes actionText visible again. actionText ends up hidden
            // only in the branches that pass null, such as "phis" or "pplays_re_pl".
            actionText.setVisibility(GONE);
            setLoadStatusTv(getContext().getString(R.string.has_no_data),
                    getContext().getString(R.string.go_to_refresh));
        } else if ("pplays_re_pl".equals(statusKey)) {
            actionText.setVisibility(GONE);
            setLoadStatusTv(getContext().getString(R.string.has_no_data), null);
        } else if ("ptopic_h".equals(statusKey)) {
            actionText.setVisibility(GONE);
            setLoadStatusTv(getContext().getString(R.string.has_no_data),
                    getContext().getString(R.string.go_to_refresh));
        } else if ("phome".equals(statusKey)) {
            actionText.setVisibility(VISIBLE);
            setLoadStatusTv(getContext().getString(R.string.has_no_data),
                    getContext().getString(R.string.go_to_refresh));
        } else if ("plf".equals(statusKey)) {
            actionText.setVisibility(VISIBLE);
            setLoadStatusTv(getContext().getString(R.string.has_no_search_playlist_result),
                    getContext().getString(R.string.go_to_refresh));
        } else if ("pqudan_re_zhuanji".equals(statusKey)) {
            actionText.setVisibility(VISIBLE);
            setLoadStatusTv(getContext().getString(R.string.na_album_of_playlist),
                    getContext().getString(R.string.go_to_refresh));
        } else if ("plike".equals(statusKey) || "plike_qu".equals(statusKey)) {
            actionText.setVisibility(GONE);
            setLoadStatusTv(getContext().getString(R.string.no_attention_playlist),
                    getContext().getString(R.string.go_to_refresh));
        } else if ("pcollect".equals(statusKey)) {
            setLoadStatusTv(getContext().getString(R.string.no_favorite_album),
                    getContext().getString(R.string.go_to_refresh));
        } else {
            actionText.setVisibility(VISIBLE);
            setLoadStatusTv(getContext().getString(R.string.has_no_data),
                    getContext().getString(R.string.go_to_refresh));
        }
    }

    /**
     * A null message hides the description and a null actionDes hides the action text; otherwise
     * each is set and shown. Because it runs last in every show method, it decides the final
     * visibility of actionText. Since it is public, callers can also replace the texts after
     * setStatus.
     */
    public void setLoadStatusTv(String message, String actionDes) {
        if (descText != null) {
            if (message == null) {
                descText.setVisibility(GONE);
            } else {
                descText.setText(message);
                descText.setVisibility(VISIBLE);
            }
        }
        if (actionText != null) {
            if (actionDes == null) {
                actionText.setVisibility(GONE);
            } else {
                actionText.setText(actionDes);
                actionText.setVisibility(VISIBLE);
            }
        }
    }

    public void hideAll() {
        loadingLayout.setVisibility(GONE);
        statusLayout.setVisibility(GONE);
        tipLayout.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Acts only on taps on actionText when a listener is set. Status 1 calls onBack, and 2 or
        // 4 call onSearch. Any other status, such as 0 or 3, does nothing.
        if (actionText == v && loadErrorListener != null) {
            if (status == 1) {
                loadErrorListener.onBack();
            } else if (status == 4 || status == 2) {
                loadErrorListener.onSearch();
            }
        }
    }

    private OnSearchActionListener loadErrorListener;

    public void setLoadErrorListener(OnSearchActionListener loadErrorListener) {
        this.loadErrorListener = loadErrorListener;
    }
}
