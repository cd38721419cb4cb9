/*
 * Fills the header with the user's followed videos from AttendVideoContent. A first load (loadType
 * 1) sets the fixed title and hides the like button. Later pages are prepended (2) or appended
 * (3), and the list scrolls toward them. An AttendHeaderScrollTask re-centres the list when the
 * content asks for it. Tapping an item opens it in the play activity if ForceInstallManager
 * exempts it, and otherwise shows that manager's install dialog.
 */
package com.belvilor.android.vertical_yinghunzhiren.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.AbstractPlayCardContent;
import com.belvilor.android.vertical_yinghunzhiren.content.AttendVideoContent;

import unnamed.AttendHeaderScrollTask;
import unnamed.ForceInstallManager;

/**
 * Description : 用户关注视频头部
 */
public class AttendHeaderView extends AbstractPlayHeaderView {

    private AttendVideoContent attendContent;

    public AttendHeaderView(Context context, String pageSource) {
        super(context, pageSource);
    }

    public AttendHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttendHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initHeader() {
        initAdapter(true);
    }

    private void showAttendTitle() {
        nameView.setText("关注视频");
        likeButton.setVisibility(GONE);
    }

    @Override
    protected void refreshHeaderInfo() {
    }

    /**
     * playVideo must already be set because addVideos reads its wid. Empty content clears the list
     * only on a first load, so an empty later page leaves the existing items in place.
     */
    @Override
    public void setContent(AbstractPlayCardContent content) {
        if (content != null && content instanceof AttendVideoContent) {
            attendContent = (AttendVideoContent) content;
            if (attendContent.loadType == 1) {
                showAttendTitle();
            }
            if (attendContent == null || CommonUtil.isEmpty(attendContent.videos)) {
                clearIfFirstLoad();
            } else {
                addVideos();
                locateIfNeeded();
                adapter.setVideo(playVideo);
            }
        }
    }

    /**
     * For a prepend, the scroll target is the size of the new batch, taken before insertion. For
     * an append it is the old size, which is the first new item: with 10 listed and 5 appended, it
     * scrolls to 10.
     */
    private void addVideos() {
        adapter.setReferWid(playVideo.wid);
        if (attendContent.loadType == 2) {
            videoList.smoothScrollToPosition(attendContent.videos.size());
            adapter.getItems().addAll(0, attendContent.videos);
            adapter.notifyDataSetChanged();
        } else if (attendContent.loadType == 3) {
            int start = adapter.getItems().size();
            adapter.getItems().addAll(attendContent.videos);
            adapter.notifyDataSetChanged();
            videoList.smoothScrollToPosition(start);
        } else {
            adapter.getItems().addAll(attendContent.videos);
            adapter.notifyDataSetChanged();
        }
    }

    private void locateIfNeeded() {
        if (attendContent.needLocate) {
            videoList.postDelayed(new AttendHeaderScrollTask(this), 500);
        }
    }

    private void clearIfFirstLoad() {
        if (attendContent.loadType == 1) {
            adapter.notifyItemRangeRemoved(0, adapter.getItems().size());
            adapter.clearItems();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clicks on the header and the like button have no effect here.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Leaves full screen before opening the tapped video. A bad position or any other failure is
     * logged rather than thrown.
     */
    @Override
    public void onItemClick(View view, int position) {
        try {
            Video video = (Video) adapter.getItems().get(position);
            if (ForceInstallManager.getInstance().isVideoExempt(activity, video)) {
                activity.playHelper.setFullScreen(false);
                activity.openVideo(video, position, getPageName());
            } else {
                ForceInstallManager.getInstance().showForceInstallDialog(activity, video, true,
                        getPageName(), 9, video.title, "ldwc");
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }
}
