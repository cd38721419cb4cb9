/*
 * Header with no content: initHeader creates no adapter, so hasVideos is false, getNextVideo
 * returns null and setPlayFlag skips its adapter work. Every hook and click handler here is a
 * no-op.
 */
package com.belvilor.android.vertical_yinghunzhiren.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.content.AbstractPlayCardContent;

/**
 * Description : 空白头部View
 */
public class EmptyHeaderView extends AbstractPlayHeaderView {

    public EmptyHeaderView(Context context, String pageSource) {
        super(context, pageSource);
    }

    public EmptyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void refreshHeaderInfo() {
    }

    @Override
    protected void initHeader() {
    }

    @Override
    public void setContent(AbstractPlayCardContent content) {

    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(View view, int position) {
    }
}
