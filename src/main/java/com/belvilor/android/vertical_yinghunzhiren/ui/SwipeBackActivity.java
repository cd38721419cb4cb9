/*
 * Base activity that lets subclasses close with an edge swipe. A helper is created in onCreate and
 * completes its setup in onPostCreate, and that order must be kept. findViewById falls back to the
 * helper when the normal lookup returns null. The swipe-layout methods need onCreate to have run
 * first, since the helper is null until then.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.os.Bundle;
import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.widget.dragback.SwipeBackLayout;

import unnamed.SwipeBackHelper;

public abstract class SwipeBackActivity extends BaseActivity{

    private SwipeBackHelper swipeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeHelper = new SwipeBackHelper(this);
        swipeHelper.onActivityCreate();
        getSwipeBackLayout().setEdgeTrackingEnabled(1);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // The helper check keeps lookups made before onCreate has created the helper from
        // dereferencing null.
        if(v==null && swipeHelper!=null){
            return swipeHelper.findViewById(id);
        }
        return v;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeHelper.getSwipeBackLayout();
    }

    public void setSwipeEnabled(boolean enabled) {
        getSwipeBackLayout().setEnableGesture(enabled);
    }

    public void scrollToFinish() {
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
