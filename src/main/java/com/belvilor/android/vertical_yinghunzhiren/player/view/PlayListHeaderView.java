/*
 * Fills the header with a playlist's videos from PlaylistVideosContent and lets the user follow or
 * open that playlist. A first load binds the name and follow state, and later pages are prepended
 * or appended as in the followed-videos header. Tapping the header opens a detail screen. The like
 * button toggles the follow through PlaylistLikeHelper, which reports back through onLiked and
 * onUnliked.
 */
package com.belvilor.android.vertical_yinghunzhiren.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.AbstractPlayCardContent;
import com.belvilor.android.vertical_yinghunzhiren.content.PlaylistVideosContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayListDetailActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopPlayListDetailActivity;

import unnamed.ForceInstallManager;
import unnamed.LikeStateListener;
import unnamed.PlayListHeaderScrollTask;
import unnamed.PlaylistLikeHelper;

/**
 * Description : 播放列表播放器头部View
 */
public class PlayListHeaderView extends AbstractPlayHeaderView implements LikeStateListener {

    private PlaylistVideosContent playlistContent;

    public PlayListHeaderView(Context context, String pageSource) {
        super(context, pageSource);
    }

    public PlayListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initHeader() {
        initAdapter(true);
    }

    /**
     * A null playlist leaves the view unchanged, so refreshHeaderInfo has no effect before the
     * first load. makeQudan hides the button, but its text and background still follow liked.
     */
    private void bindPlayList(PlayList playList) {
        if (playList != null) {
            this.playList = playList;
            nameView.setText(playList.name);
            if(this.playList.makeQudan){
                likeButton.setVisibility(GONE);
            }else{
                likeButton.setVisibility(VISIBLE);
            }
            likeButton.setText(this.playList.liked ? R.string.app_btn_attended : R.string.app_btn_attend);
            likeButton.setBackgroundResource(this.playList.liked ? R.drawable.bg_attention_btn_sel : R.drawable.bg_attention_btn);
        }
    }

    /**
     * Only a loadType 1 page rebinds the playlist. playVideo must be set first because addVideos
     * reads its wid, and empty content clears the list only on a first load.
     */
    @Override
    public void setContent(AbstractPlayCardContent content) {
        if (content != null && content instanceof PlaylistVideosContent) {
            playlistContent = (PlaylistVideosContent) content;
            if (playlistContent.loadType == 1) {
                bindPlayList(playlistContent.playlist);
            }
            if (playlistContent == null || CommonUtil.isEmpty(playlistContent.videos)) {
                clearIfFirstLoad();
            } else {
                addVideos();
                locateIfNeeded();
                adapter.setVideo(playVideo);
            }
        }
    }

    @Override
    protected void refreshHeaderInfo() {
        bindPlayList(playList);
    }

    /**
     * With 10 listed and 4 prepended, the scroll target is 4, taken from the batch before
     * insertion, and the old first item ends up at index 4. With 4 appended, the target is 10, the
     * first new item.
     */
    private void addVideos() {
        adapter.setReferWid(playVideo.wid);
        if (playlistContent.loadType == 2) {
            videoList.smoothScrollToPosition(playlistContent.videos.size());
            adapter.getItems().addAll(0, playlistContent.videos);
            adapter.notifyDataSetChanged();
        } else if (playlistContent.loadType == 3) {
            int start = adapter.getItems().size();
            adapter.getItems().addAll(playlistContent.videos);
            adapter.notifyDataSetChanged();
            videoList.smoothScrollToPosition(start);
        } else {
            adapter.getItems().addAll(playlistContent.videos);
            adapter.notifyDataSetChanged();
        }
    }

    private void locateIfNeeded() {
        if (playlistContent.needLocate) {
            videoList.postDelayed(new PlayListHeaderScrollTask(this), 500);
        }
    }

    /**
     * The removal notice comes before clearing because it needs the old count.
     */
    private void clearIfFirstLoad() {
        if (playlistContent.loadType == 1) {
            adapter.notifyItemRangeRemoved(0, adapter.getItems().size());
            adapter.clearItems();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Ignored until a playlist is bound. A type 2 playlist opens the top-list detail screen, and
     * any other opens the regular one keyed by the playing video's wid. The like button unlikes or
     * likes according to the current liked flag.
     */
    @Override
    public void onClick(View v) {
        if (playList != null) {
            if (v == this) {
                if (playList.type == 2) {
                    TopPlayListDetailActivity.start(getContext(), playList,
                            getPageName(), "");
                } else {
                    PlayListDetailActivity.startWithWid(getContext(), playVideo.wid,
                            playList, getPageName());
                }
            } else if (v == likeButton) {
                if (playList.liked) {
                    PlaylistLikeHelper.unlikePlaylist(getContext(), playList, getPageName(), this, "");
                } else {
                    PlaylistLikeHelper.likePlaylist(getContext(), playList, getPageName(), this, "");
                }
            }
        }
    }

    /**
     * Only the button changes here. playList.liked is never written in this class, so later clicks
     * and refreshHeaderInfo read the flag as it stands.
     */
    @Override
    public void onLiked() {
        likeButton.setText(R.string.app_btn_attended);
        likeButton.setBackgroundResource(R.drawable.bg_attention_btn_sel);
    }

    @Override
    public void onUnliked() {
        likeButton.setText(R.string.app_btn_attend);
        likeButton.setBackgroundResource(R.drawable.bg_attention_btn);
    }

    /**
     * Exempt videos leave full screen and open at the tapped position, and the rest get the
     * install dialog. Failures are logged.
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
