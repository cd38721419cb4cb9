/*
 * Shows one playlist's videos in a pull-to-refresh list under a collapsing header, and handles the
 * follow, share and force-install actions. onCreate reads the playlist from the Intent, builds the
 * views and listeners, then starts a first-page PlaylistDetailRequest and an ad load. The page,
 * the loaded content and the video count live in fields that outside code reads and writes through
 * the static accessors at the end of the class. The list's pull callbacks use those fields to
 * request the previous or next page. Scrolling fades the action bar background in as the header
 * moves away, and shows a pinned copy of the sticky bar.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobad.feeds.NativeResponse;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.ScanVideo;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.PlaylistVideosContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.FadingActionBar;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.ListStickyView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

import unnamed.AdCardListener;
import unnamed.AdManager;
import unnamed.ForceInstallManager;
import unnamed.LikeStateListener;
import unnamed.OnSearchActionListener;
import unnamed.PlaylistLikeHelper;
import unnamed.PlaylistDetailRequest;
import unnamed.PullListener;
import unnamed.RelateVideoCardAdapter;
import unnamed.ScrollCallback;
import unnamed.ShowInUpdateCallback;
import unnamed.TimeAgoUtil;

public class PlayListDetailActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener, View.OnClickListener, ShowInUpdateCallback, LikeStateListener, OnSearchActionListener, ScrollCallback, PullListener, AdCardListener {

    /**
     * Request codes passed to PlaylistDetailRequest: this one reloads from the start, and the next
     * two fetch the page before or after the current one.
     */
    private static final int REQUEST_REFRESH = 1;

    private static final int REQUEST_PREVIOUS = 2;

    private static final int REQUEST_NEXT = 3;

    private PlayList playList;

    private LoadStatusView loadStatusView;

    private ScrollOverListView listView;

    private RelateVideoCardAdapter adapter;

    private FadingActionBar actionBar;

    private TextView attentionText;

    private ImageButton pinnedButton;

    /**
     * Kept as a field because setTitleAlpha changes this drawable's alpha while the list scrolls.
     */
    private Drawable background;

    private LinearLayout headerTopLayout;

    private ListStickyView stickyView;

    private ListStickyView detailStickyView;

    private PlaylistVideosContent videosContent;

    private int videoCount;

    /**
     * Current page index; onPrepare treats 0 or less as the first page and refuses to go back
     * further.
     */
    private int page;

    private String source;

    private String sinfo;

    private String videoWid;

    private ScanVideo scanVideo;

    private String spos;

    /**
     * Set once the user toggles follow, so onBackPressed can report RESULT_OK to the caller.
     */
    private boolean hasChanged;

    public String plOrder = "";

    /**
     * Ad responses keyed by list position, filled through putNativeResponse.
     */
    private ArrayMap<Integer, NativeResponse> nativeResponses = new ArrayMap<Integer, NativeResponse>();

    @Override
    public String getRefer() {
        return "pqudan";
    }

    /**
     * 由其他界面跳转过来
     */
    public static void start(Context context, PlayList playList, String source, String sinfo) {
        Intent intent = new Intent(context, PlayListDetailActivity.class);
        intent.putExtra("extra_playlist", playList);
        intent.putExtra("source", source);
        intent.putExtra("sinfo", sinfo);
        context.startActivity(intent);
    }

    /**
     * 由播放界面跳转过来
     */
    public static void startWithWid(Context context, String videoWid, PlayList playList, String source) {
        Intent intent = new Intent(context, PlayListDetailActivity.class);
        intent.putExtra("extra_playlist", playList);
        intent.putExtra("source", source);
        intent.putExtra("wid", videoWid);
        context.startActivity(intent);
    }

    /**
     * 直接跳转方法
     */
    public static void startWithPosition(Context context, PlayList playList, String source, String sinfo, String spos) {
        Intent intent = new Intent(context, PlayListDetailActivity.class);
        intent.putExtra("extra_playlist", playList);
        intent.putExtra("source", source);
        intent.putExtra("sinfo", sinfo);
        intent.putExtra("spos", spos);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null or empty ctag and sinfo are sent as empty strings; a null spos is concatenated as
        // the text "null".
        Analytics.getInstance().onPageStart("refer:" + getRefer(), "ctag:" + ((StringUtil.isNull(playList.ctag) ? "" : playList.ctag)), "rseq:" + getReferSeq(), "info:" + playList.id, "source:" + source, "sinfo:" + (StringUtil.isNull(sinfo) ? "" : sinfo), "spos:" + spos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView; the page-start event is instead sent by hand in onResume.
        titleBarEnabled = false;
        enableAnalytics(false);
        setContentView(R.layout.layer_play_list_detail);

        // The playlist must be read before any view setup, because initViews, updateAttention and
        // the header all dereference it; without one the screen closes at once.
        readIntent();
        if (playList == null) {
            finish();
            return;
        }

        initViews();
        bindListeners();
        loadPlaylistVideos();
        AdManager.getInstance().loadAds(getRefer());
    }

    private void readIntent() {
        Intent intent = getIntent();
        source = intent.getStringExtra("source");
        sinfo = intent.getStringExtra("sinfo");
        spos = intent.getStringExtra("spos");
        videoWid = intent.getStringExtra("wid");
        // Null if the caller put no playlist extra, which makes onCreate finish the activity.
        playList = (PlayList) intent.getSerializableExtra("extra_playlist");
    }

    private void initViews() {
        actionBar = (FadingActionBar) findViewById(R.id.fad_action_bar);
        loadStatusView = (LoadStatusView) findViewById(R.id.lsv_context);
        listView = (ScrollOverListView) findViewById(R.id.slv_playlist_detail);

        adapter = new RelateVideoCardAdapter(this, getRefer(), this);
        listView.setAdapter(adapter);

        initActionBar();
        initHeader();

        // Runs after initHeader, since it needs pinnedButton and attentionText from the header.
        updateAttention(playList.liked);
    }

    private void initActionBar() {
        background = getResources().getDrawable(R.drawable.ic_blue);
        actionBar.setBackgroundDrawable(background);


        //在强制下载生效时展示强制下载按钮
        if (ForceInstallManager.getInstance().isForceInstallActive(activity)) {
            // The first action opens the force-install dialog, so it is shown only while force
            // install is active.
            actionBar.firstAction.setVisibility(View.VISIBLE);
        } else {
            actionBar.firstAction.setVisibility(View.GONE);
        }

        actionBar.secondAction.setVisibility(View.VISIBLE);
    }

    private void initHeader() {
        View header = listView.getHeaderView();
        View headerBgView = findViewById(R.id.img_header_bg);
        View llayoutBottom = findViewById(R.id.llayout_bottom_of_header);

        // Header background keeps a 750:274 ratio to screen width; on a 1080-pixel-wide screen
        // 1080 * 274 / 750 = 394 after integer division.
        int topBgHeight = ScreenUtil.getScreenWidth(this) * 274 / 750;
        ViewGroup.LayoutParams layoutParams = headerBgView.getLayoutParams();
        layoutParams.height = topBgHeight;
        headerBgView.setLayoutParams(layoutParams);
        // The same LayoutParams instance goes to both views, so they share one height.
        llayoutBottom.setLayoutParams(layoutParams);

        headerTopLayout = (LinearLayout) header.findViewById(R.id.rlayout_pl_header_top);
        stickyView = (ListStickyView) header.findViewById(R.id.v_pl_sticky_view);
        detailStickyView = (ListStickyView) findViewById(R.id.v_pl_detail_sticky);
        attentionText = (TextView) header.findViewById(R.id.tv_pl_attention);
        pinnedButton = (ImageButton) header.findViewById(R.id.ib_pl_pinned);
        if (playList != null) {
            stickyView.setPlayList(playList);
            detailStickyView.setPlayList(playList);
            // Title shows the follower count followed by the follow label.
            actionBar.centerTitle.setText(playList.favCount + "关注");
            ((TextView) header.findViewById(R.id.tv_playlist_name)).setText(playList.name);
            ((TextView) header.findViewById(R.id.tv_playlist_info)).setText(String.format(getString(R.string.pl_detail_play_count_time), CommonUtil.getFilterCount(playList.total), String.valueOf(playList.favCount), TimeAgoUtil.formatTimeAgo(String.valueOf(playList.update))));

        }
    }

    private void updateAttention(boolean liked) {
        // Playlists with makeQudan set hide the whole follow area, and setTitleStyle hides the
        // third action for them too.
        if (playList.makeQudan) {
            findViewById(R.id.rlayout_pl_attention).setVisibility(View.GONE);
        } else if (liked) {
            // When followed, the pin button is shown only while force install is active, and its
            // icon reflects isPinned.
            if (ForceInstallManager.getInstance().isForceInstallActive(activity)) {
                pinnedButton.setVisibility(View.VISIBLE);
            } else {
                pinnedButton.setVisibility(View.GONE);
            }
            pinnedButton.setImageResource(playList.isPinned ? R.drawable.ic_message_sel : R.drawable.ic_message_nor);

            // Null checks let this run before or after the action bar and header views are found.
            if (actionBar != null && actionBar.thirdAction != null) {
                actionBar.thirdAction.setText(R.string.app_btn_attended);
                actionBar.thirdAction.setBackgroundResource(R.drawable.bg_attention_btn_sel);
            }
            if (attentionText != null) {
                attentionText.setText(R.string.app_btn_attended);
                attentionText.setBackgroundResource(R.drawable.bg_attention_btn_sel);
            }
        } else {
            pinnedButton.setVisibility(View.GONE);
            if (actionBar != null && actionBar.thirdAction != null) {
                actionBar.thirdAction.setText(R.string.app_btn_attend);
                actionBar.thirdAction.setBackgroundResource(R.drawable.bg_attention_btn);
            }
            if (attentionText != null) {
                attentionText.setText(R.string.app_btn_attend);
                attentionText.setBackgroundResource(R.drawable.bg_attention_btn);
            }
        }
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnPullDownListener(this);
        listView.setOnListViewScrollListener(this);
        loadStatusView.setLoadErrorListener(this);
        stickyView.setClickListener(this);
        detailStickyView.setClickListener(this);
        actionBar.firstAction.setOnClickListener(this);
        actionBar.secondAction.setOnClickListener(this);
        actionBar.thirdAction.setOnClickListener(this);
        attentionText.setOnClickListener(this);
        pinnedButton.setOnClickListener(this);
    }

    // 请求视频列表
    private void loadPlaylistVideos() {
        // With source "pplay_detail" the request carries the wid of the video the user came from;
        // otherwise it carries an empty string.
        new PlaylistDetailRequest(PlayListDetailActivity.this, REQUEST_REFRESH, getLastVideoWid(), null).start(PlaylistVideosContent.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pl_attention:
            case R.id.imgbtn_third_action:
                toggleAttention();
                break;
            case R.id.imgbtn_fisrt_action:
                // Each force-install entry point passes its own numeric code and tag, plus the
                // playlist name or an empty string.
                ForceInstallManager.getInstance().showForceInstallDialog(this, null, true, getRefer(), 6, playList == null ? "" : playList.name, "bd_qd");
                break;
            case R.id.imgbtn_second_action:
                if (playList != null) {
                    Topic topic = playList.getTopic();
                    BlutoothShareActivity.start(this, playList, getRefer(), topic == null ? "" : topic.cid, 2);
                }
                break;
            case R.id.llayout_topic:
                TopicHomeActivity.launch(this, playList.getTopic(),getRefer());
                break;
            case R.id.tv_more_pl:
                RelatePlayListActivity.start(PlayListDetailActivity.this, playList);
                break;
            case R.id.ib_pl_pinned:
                ForceInstallManager.getInstance().showForceInstallDialog(this, null, true, getRefer(), 7, playList == null ? "" : playList.name, "qd_tip_on");
                break;
            default:
        }
    }

    private void toggleAttention() {
        if (playList != null) {
            hasChanged = true;
            // Stored on the playlist before the like or unlike call; the helper later calls
            // onLiked or onUnliked on this listener, which redraws the button.
            playList.lastVideoWid = getLastVideoWid();
            if (playList.liked) {
                PlaylistLikeHelper.unlikePlaylist(this, playList, getRefer(), this, "");
            } else {
                PlaylistLikeHelper.likePlaylist(this, playList, getRefer(), this, "");
            }
        }
    }

    private String getLastVideoWid() {
        // Returns videoWid only for launches from the play screen; it can still be null if
        // startWithWid was given none.
        return StringUtil.isNotNull(source) && "pplay_detail".equals(source) ? videoWid : "";
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        try {
            if (adapter != null && adapter.getCount() != 0) {
                // The adapter indexes items without the list headers. A click on a header gives a
                // negative index, and any exception from the lookup is logged rather than thrown.
                int clickPos = position - listView.getHeaderViewsCount();
                Object tag = adapter.getItems().get(clickPos);
                if (tag instanceof Video) {

                    // Exempt videos play at once; all others go through the force-install dialog
                    // instead.
                    boolean isExternal= ForceInstallManager.getInstance().isVideoExempt(activity, (Video) tag);

                    if(isExternal){
                        PlayActivity.launch(activity, (Video) tag, clickPos, this.getRefer());
                    }else {
                        ForceInstallManager.getInstance().showForceInstallDialog(this,
                                (Video) tag,
                                true,
                                getRefer(),
                                5,
                                playList==null?"":playList.name,
                                "ldwc");
                    }

                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    private void applyStatus(int status, String message) {
        loadStatusView.setStatus(status, message);
    }

    @Override
    public void onPrepare() {
        // Pull-down: on the first page it collapses the header, ends the refresh and shows an
        // "already on the first page" toast; otherwise it requests the previous page.
        if (page <= 0) {
            listView.setHideHeader();
            listView.refreshComplete();
            CommonUtil.showToast(PlayListDetailActivity.this, "已经是第一页了", Toast.LENGTH_SHORT);
        } else {
            new PlaylistDetailRequest(PlayListDetailActivity.this, REQUEST_PREVIOUS, "", null).start(PlaylistVideosContent.class);
        }
    }

    @Override
    public void onRefresh() {
        listView.setShowFooter();
        // Load-more runs only once content has arrived and fewer videos are loaded than the
        // playlist total. For example, 20 of 35 requests the next page, while 35 of 35 hides the
        // footer; a count of -1 also stops paging.
        if (videosContent != null && videosContent.playlist != null && videoCount != videosContent.playlist.total && videoCount != -1) {
            new PlaylistDetailRequest(PlayListDetailActivity.this, REQUEST_NEXT, "", null).start(PlaylistVideosContent.class);
        } else {
            listView.loadMoreComplete();
            listView.setHideFooter();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // No child means an empty list: the pinned bar hides and the title is fully transparent.
        View firstChild = view.getChildAt(0);
        if (firstChild == null) {
            detailStickyView.setVisibility(View.GONE);
            scrollToAlpha(0);
        } else if (firstChild == listView.getHeaderView()) {
            int fadingEdgeLength = actionBar.getHeight();
            int top = firstChild.getTop();
            // Pins the sticky bar once the scrolled distance plus the action bar height covers the
            // header top. For example, with an action bar of 150, a header top of 400 and top =
            // -260, 260 + 150 = 410 >= 400, so it pins.
            if (-top + fadingEdgeLength >= headerTopLayout.getHeight()) {
                detailStickyView.setVisibility(View.VISIBLE);
                scrollToAlpha(headerTopLayout.getHeight());
            } else {
                detailStickyView.setVisibility(View.GONE);
                scrollToAlpha(-top);
            }
        } else {
            // Once the header has scrolled off entirely, the bar stays pinned and the title fully
            // opaque.
            detailStickyView.setVisibility(View.VISIBLE);
            scrollToAlpha(headerTopLayout.getHeight());
        }
    }

    private void scrollToAlpha(int scrollY) {
        // The fade range is the header height minus the title bar and sticky bar heights. For
        // example, 600 - 150 - 100 = 350, so scrollY 175 gives a ratio of 0.5 and an alpha of
        // (int) 127.5 = 127. scrollY is clamped to 0..range first.
        int headerHeight = listView.getHeaderView().getHeight() - getResources().getDimensionPixelSize(R.dimen.title_bar_height) - stickyView.getHeight();
        float ratio = (float) Math.min(Math.max(scrollY, 0), headerHeight) / headerHeight;
        setTitleAlpha((int) (255 * ratio));
    }

    public void setTitleAlpha(int alpha) {
        // Only full opacity switches to the gray style with a visible title; any lower alpha keeps
        // the white icons.
        if (alpha == 255) {
            setTitleStyle(false);
        } else {
            setTitleStyle(true);
        }
        if (background != null) {
            background.setAlpha(alpha);
        }
    }

    private void setTitleStyle(boolean forceWhite) {
        if (forceWhite) {
            actionBar.centerTitle.setVisibility(View.GONE);
            actionBar.firstAction.setImageResource(R.drawable.ic_save_white);
            actionBar.secondAction.setImageResource(R.drawable.ic_share_white);
            actionBar.thirdAction.setVisibility(View.GONE);
        } else {
            actionBar.centerTitle.setVisibility(View.VISIBLE);
            actionBar.firstAction.setImageResource(R.drawable.ic_save_gray);
            actionBar.secondAction.setImageResource(R.drawable.ic_share_gray);

            if(playList.makeQudan){
                actionBar.thirdAction.setVisibility(View.GONE);
            }else{
                actionBar.thirdAction.setVisibility(View.VISIBLE);
            }
        }
        actionBar.setTitleStyle(forceWhite);
    }

    @Override
    public void onSearch() {
        // Reloads from the first page with the same request as onCreate.
        new PlaylistDetailRequest(PlayListDetailActivity.this, REQUEST_REFRESH, getLastVideoWid(), null).start(PlaylistVideosContent.class);
    }

    @Override
    public void onBack() {
        new PlaylistDetailRequest(PlayListDetailActivity.this, REQUEST_REFRESH, getLastVideoWid(), null).start(PlaylistVideosContent.class);
    }

    @Override
    public void onSetInUpdate() {
        pinnedButton.setImageResource(R.drawable.ic_message_sel);
    }

    @Override
    public void onCancelInUpdate() {
        pinnedButton.setImageResource(R.drawable.ic_message_nor);
    }

    private int getVideoPosition() {
        Video watchVideo = null;
        if (StringUtil.isNotNull(videoWid)) {
            // A wid passed by the caller takes priority over the last-watched wid the server
            // returned.
            watchVideo = new Video(videoWid);
        } else if (videosContent != null && StringUtil.isNotNull(videosContent.last_watch_wid)) {
            watchVideo = new Video(videosContent.last_watch_wid);
        }
        if (watchVideo == null)
            return listView.getHeaderViewsCount();
        else {
            // contains and indexOf compare through Video.equals against a Video built from only a
            // wid. The result adds the header count: with two headers and a match at index 3 it
            // returns 5. With no wid or no match it points at the first item.
            if (!adapter.getItems().contains(watchVideo))
                return listView.getHeaderViewsCount();
            else
                return adapter.getItems().indexOf(watchVideo) + listView.getHeaderViewsCount();
        }

    }

    @Override
    public void putNativeResponse(int position, NativeResponse ad) {
        // Ads that arrive after the activity starts finishing are dropped; the map is recreated if
        // it has been set to null.
        if (!isFinishing()) {
            if (nativeResponses == null) {
                nativeResponses = new ArrayMap<Integer, NativeResponse>();
            }
            nativeResponses.put(position, ad);
        }
    }

    @Override
    public NativeResponse getNativeResponse(int position) {
        NativeResponse adNativeResponse = null;
        if (nativeResponses != null && !nativeResponses.isEmpty()) {
            if (nativeResponses.containsKey(position)) {
                adNativeResponse = nativeResponses.get(position);
            }
        }
        // Null when no ad is stored for that position.
        return adNativeResponse;
    }

    @Override
    public void onLiked() {
        updateAttention(true);
    }

    @Override
    public void onUnliked() {
        updateAttention(false);
    }

    @Override
    public void onBackPressed() {
        // Reports a change even if the like request has not finished, since hasChanged is set when
        // the toggle starts.
        if (hasChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * Static accessors expose the private page, count, content, views and adapter to code outside
     * this class; the setters return the value they store.
     */
    public static int setPage(PlayListDetailActivity playListDetailActivity, int page) {
        playListDetailActivity.page = page;
        return page;
    }

    public static PlayList getPlayList(PlayListDetailActivity playListDetailActivity) {
        return playListDetailActivity.playList;
    }

    public static ScanVideo setScanVideo(PlayListDetailActivity playListDetailActivity, ScanVideo scanVideo) {
        playListDetailActivity.scanVideo = scanVideo;
        return scanVideo;
    }

    public static PlaylistVideosContent setVideosContent(PlayListDetailActivity playListDetailActivity, PlaylistVideosContent videosContent) {
        playListDetailActivity.videosContent = videosContent;
        return videosContent;
    }

    public static void applyStatus(PlayListDetailActivity playListDetailActivity, int applyingStatus, String nodataTips) {
        playListDetailActivity.applyStatus(applyingStatus, nodataTips);
    }

    public static void updateAttention(PlayListDetailActivity playListDetailActivity, boolean isLiked) {
        playListDetailActivity.updateAttention(isLiked);
    }

    public static int getPage(PlayListDetailActivity playListDetailActivity) {
        return playListDetailActivity.page;
    }

    public static int setVideoCount(PlayListDetailActivity playListDetailActivity, int videoCount) {
        playListDetailActivity.videoCount = videoCount;
        return videoCount;
    }

    public static int getVideoCount(PlayListDetailActivity playListDetailActivity) {
        return playListDetailActivity.videoCount;
    }

    public static ScrollOverListView getListView(PlayListDetailActivity playListDetailActivity) {
        return playListDetailActivity.listView;
    }

    public static PlaylistVideosContent getVideosContent(PlayListDetailActivity playListDetailActivity) {
        return playListDetailActivity.videosContent;
    }

    public static ListStickyView getStickyView(PlayListDetailActivity playListDetailActivity) {
        return playListDetailActivity.stickyView;
    }

    public static ListStickyView getDetailStickyView(PlayListDetailActivity playListDetailActivity) {
        return playListDetailActivity.detailStickyView;
    }

    public static ScanVideo getScanVideo(PlayListDetailActivity playListDetailActivity) {
        return playListDetailActivity.scanVideo;
    }

    public static RelateVideoCardAdapter getAdapter(PlayListDetailActivity playListDetailActivity) {
        return playListDetailActivity.adapter;
    }

    public static ArrayMap getNativeResponses(PlayListDetailActivity playListDetailActivity) {
        return playListDetailActivity.nativeResponses;
    }

    public static LoadStatusView getLoadStatusView(PlayListDetailActivity playListDetailActivity) {
        return playListDetailActivity.loadStatusView;
    }

    public static String getVideoWid(PlayListDetailActivity playListDetailActivity) {
        return playListDetailActivity.videoWid;
    }

    public static int getVideoPosition(PlayListDetailActivity playListDetailActivity) {
        return playListDetailActivity.getVideoPosition();
    }

    public static FadingActionBar getActionBar(PlayListDetailActivity playListDetailActivity) {
        return playListDetailActivity.actionBar;
    }
}
