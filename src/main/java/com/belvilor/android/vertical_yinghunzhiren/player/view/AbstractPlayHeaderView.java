/*
 * Builds the header shown on the play screen: a title, a like button and a horizontal video list
 * whose adapter the subclass creates in initHeader. Construction inflates the layout, registers
 * click and scroll-edge listeners, hides the header and only then calls initHeader, so that hook
 * runs before any subclass field initialisers. Callers push pages through setContent, mark the
 * playing video with setPlayFlag, and query the list with getNextVideo, getCurrentIndex and
 * isPlayChanged. Reaching either end of the list is passed on to the ActionListener set by
 * setOnLoadDataListener.
 */
package com.belvilor.android.vertical_yinghunzhiren.player.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Album;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.AbstractPlayCardContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.HorizontalListView;

import unnamed.ActionListener;
import unnamed.HeaderScrollTask;
import unnamed.OnItemClickListener;
import unnamed.PlayVideoAdapter;
import unnamed.PlayVideoNoPicAdapter;
import unnamed.ScrollEdgeListener;
import unnamed.VideoRecyclerAdapter;

public abstract class AbstractPlayHeaderView extends RelativeLayout implements View.OnClickListener,
        OnItemClickListener, ScrollEdgeListener {

    protected String pageSource;

    private RelativeLayout headerLayout;

    protected TextView nameView;
    protected TextView likeButton;
    public HorizontalListView videoList;

    protected Video playVideo;
    protected PlayList playList;
    protected Album album;

    protected PlayActivity activity;

    protected VideoRecyclerAdapter adapter;

    /**
     * Gets onAction when the list reaches its start, and onDismiss when it reaches its end or the
     * playing video is one of the last two items.
     */
    protected ActionListener loadDataListener;

    public AbstractPlayHeaderView(Context context, String pageSource) {
        super(context);
        initView();
        activity = (PlayActivity) context;
        this.pageSource = pageSource;
    }

    public AbstractPlayHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AbstractPlayHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected String getPageName() {
        return "pplay_detail";
    }

    /**
     * Runs from every constructor. Here clearList only hides the header because no adapter exists
     * yet, and initHeader comes last so a subclass can attach its adapter to the configured list
     * view.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.include_play_header_view, this);
        headerLayout = (RelativeLayout) findViewById(R.id.llayout_play_videos_header);
        nameView = (TextView) findViewById(R.id.tv_pl_name);
        likeButton = (TextView) findViewById(R.id.tv_like_btn);
        videoList = (HorizontalListView) findViewById(R.id.hlv_videos);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        videoList.setLayoutManager(layoutManager);

        initListener();
        clearList();
        initHeader();
    }

    /**
     * With pictures the list height comes from getHeaderHeight; without, a fixed dimension is
     * used. setHolderListener routes item clicks back to onItemClick.
     */
    protected void initAdapter(boolean hasPic) {
        if(hasPic) {
            adapter = new PlayVideoAdapter(getContext(), getPageName());
            videoList.getLayoutParams().height = getHeaderHeight();
        }else{
            adapter = new PlayVideoNoPicAdapter(getContext(), getPageName());
            videoList.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.play_header_no_pic_height);
        }
        videoList.setAbsAdapter(adapter);
        adapter.setHolderListener(this);
    }

    private void initListener() {
        likeButton.setOnClickListener(this);
        videoList.setOnLoadMoreListener(this);
        setOnClickListener(this);
    }

    /**
     * Screen metrics load first if still unknown. Multiplying before dividing keeps integer
     * precision: if the screen is 1080px wide, 20dp is 60px and 33dp is 99px, then (1080 - 60) *
     * 240 / 990 = 247 and the height is 346.
     */
    protected int getHeaderHeight() {
        if (ScreenUtil.WIDTH == 0) {
            ScreenUtil.setDisplay(getContext());
        }
        int labelHeight = ScreenUtil.dip2px(getContext(), 33);
        int gridHeight = (ScreenUtil.WIDTH - ScreenUtil.dip2px(getContext(), 20)) * 240 / 990;
        return gridHeight + labelHeight;
    }

    protected abstract void refreshHeaderInfo();

    protected abstract void initHeader();

    public abstract void setContent(AbstractPlayCardContent content);

    public void setPlayVideo(Video video) {
        this.playVideo = video;
    }

    /**
     * The HeaderScrollTask is posted 500ms later, after the adapter has been told to redraw. The
     * load-more check still runs without an adapter, but then it does nothing.
     */
    public void setPlayFlag(final Video video) {
        if (adapter != null) {
            setPlayVideo(video);
            adapter.setVideo(video);
            adapter.notifyDataSetChanged();
            videoList.postDelayed(new HeaderScrollTask(this), 500);
        }
        checkLoadMore(video);
    }

    /**
     * Fires onReachEnd for the last two positions: with 10 items, indices 8 and 9. With a single
     * item the lower bound is -1, so a video missing from the list also fires it. Errors are
     * logged, not thrown.
     */
    private void checkLoadMore(Video getVideo) {
        try {
            if (this.adapter != null && !CommonUtil.isEmpty(this.adapter.getItems())) {
                int index = this.adapter.getItems().indexOf(getVideo);
                if (index >= (this.adapter.getItems().size() - 2) && index <= (this.adapter.getItems().size() - 1)) {
                    onReachEnd();
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * The removal notice is sent before clearing because it needs the old item count.
     */
    public void clearList() {
        if (headerLayout.getVisibility() == VISIBLE) {
            headerLayout.setVisibility(GONE);
        }
        if (adapter != null) {
            adapter.notifyItemRangeRemoved(0, adapter.getItems().size());
            adapter.clearItems();
            adapter.notifyDataSetChanged();
        }
    }

    public void showHeader() {
        if (headerLayout.getVisibility() == GONE) {
            headerLayout.setVisibility(VISIBLE);
        }
        activity.refreshRelateVideos();
    }

    public boolean hasVideos() {
        return adapter != null && !CommonUtil.isEmpty(adapter.getItems());
    }

    /**
     * With an album id, the play is unchanged only if it equals pageSource. Otherwise the video's
     * album id, or failing that its playlist id, is compared with the loaded album or playlist,
     * and a video missing from the list also counts as changed. A video with neither id gives
     * true. Example: album "a" is loaded and the listed video belongs to "a", so the result is
     * false.
     */
    public boolean isPlayChanged(Video video, String albumId) {
        boolean changed = true;
        if (StringUtil.isNotNull(albumId)) {
            changed = !albumId.equals(pageSource);
        } else {
            String paAlbumId = video.albumId;
            String albumIdLocal = album == null ? "" : album.id;
            String palaylist = video.playlist;
            String palaylistLocal = playList == null ? "" : playList.id;

            // true when the video is not in the current list
            boolean flag = !(adapter != null && adapter.getItems().indexOf(video) >= 0);

            if (StringUtil.isNotNull(paAlbumId)) {
                changed = !paAlbumId.equals(albumIdLocal) || flag;
            } else if (StringUtil.isNotNull(palaylist)) {
                changed = !palaylist.equals(palaylistLocal) || flag;
            }
        }
        return changed;
    }


    /**
     * Wraps past the last item: in a 3-item list, index 2 gives index 0. Returns null with no
     * adapter, an empty list, or a video not in it.
     */
    public Video getNextVideo(Video video) {
        Video next = null;
        if (adapter != null && !CommonUtil.isEmpty(adapter.getItems()) && adapter.getItems().contains(video)) {
            int index = adapter.getItems().indexOf(video) + 1;
            if (index >= adapter.getItems().size()) {
                index = 0;
            }
            next = (Video) adapter.getItems().get(index);
        }
        return next;
    }

    public PlayList getPlayList() {
        return playList;
    }

    public void refresh() {
        refreshHeaderInfo();
    }

    /**
     * Starts from the playing video's position, or 0 if it is missing, and adds one when that
     * position is at least 2 and not the last. With 10 items, 5 becomes 6, while 1 and 9 stay as
     * they are.
     */
    public int getCurrentIndex() {
        int index = 0;
        if (adapter != null && !CommonUtil.isEmpty(adapter.getItems())) {
            int indexStart = adapter.getItems().indexOf(playVideo);
            if (indexStart >= 0) {
                index = indexStart;
            }
            if (index >= 2 && index < adapter.getItems().size() - 1) {
                index += 1;
            }
        }
        return index;
    }

    @Override
    public void onReachStart() {
        if (loadDataListener != null) {
            loadDataListener.onAction();
        }
    }

    @Override
    public void onReachEnd() {
        if (loadDataListener != null) {
            loadDataListener.onDismiss();
        }
    }

    public void setOnLoadDataListener(ActionListener listener) {
        this.loadDataListener = listener;
    }
}
