/*
 * Bottom share sheet holding a grid of apps from an AppListAdapter. show attaches the view to the
 * activity's content frame and slides the panel in. hide slides it out and passes the end of the
 * animation to ShareAnimationListener; the view is not removed here. The back key calls hide, and
 * the context must be an Activity for show to work.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.belvilor.android.vertical_yinghunzhiren.R;

import unnamed.AppListAdapter;
import unnamed.ShareAnimationListener;
import unnamed.ShareContentClickListener;

public class ShareView extends LinearLayout {
    public GridView shareGrid;
    public LinearLayout shareLayout;

    public AppListAdapter shareAdapter;

    public ShareView(Context context) {
        super(context);
        initViews();
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.include_share_view, this);
        shareLayout = (LinearLayout) findViewById(R.id.layout_share_grid);
        shareGrid = (GridView) findViewById(R.id.gv_share_view);

        // Lets the view take focus in touch mode so it can receive the back key through onKeyDown.
        setFocusableInTouchMode(true);
        findViewById(R.id.layout_content).setOnClickListener(new ShareContentClickListener(ShareView.this));
    }

    /**
     * 设置适配器
     *
     * @param adapter 适配器
     */
    public void setAdapter(AppListAdapter adapter) {
        // A null adapter is ignored and the previous one stays in place.
        if (adapter != null) {
            this.shareAdapter = adapter;
            shareGrid.setAdapter(shareAdapter);
            shareAdapter.notifyDataSetChanged();
        }
    }

    public void show() {
        ((ViewGroup) ((Activity) getContext()).getWindow().findViewById(android.R.id.content)).addView(this);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
        // Clearing first cancels any slide still running before the new one starts.
        shareLayout.clearAnimation();
        shareLayout.startAnimation(anim);
        shareLayout.setVisibility(View.VISIBLE);

    }

    public void hide() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom);
        shareLayout.clearAnimation();
        shareLayout.startAnimation(anim);
        anim.setAnimationListener(new ShareAnimationListener(ShareView.this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is consumed by hiding the sheet; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hide();
            handled = true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
