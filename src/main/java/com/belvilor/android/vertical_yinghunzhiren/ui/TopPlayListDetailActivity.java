/*
 * Shows the detail screen for one playlist that arrives in the launching Intent: a list of related
 * video cards below a scrollable header, with a fading action bar whose background opacity follows
 * how far the header has scrolled. onCreate reads the Intent and finishes at once if no playlist
 * came. Otherwise it builds the views, binds the listeners and starts a video request. The follow,
 * share, pin and force-install actions go through onClick, and the follow result comes back
 * through onLiked and onUnliked, which redraw the follow buttons. Static accessors and setters let
 * other classes read the list, adapter, sticky views and ad cache, and push load status, scan
 * videos and follow state back into a given activity.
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.ScanVideo;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.PlaylistVideosContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.FadingActionBar;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.ListStickyView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

import java.util.List;

import unnamed.AdCardListener;
import unnamed.AdManager;
import unnamed.ForceInstallManager;
import unnamed.LikeStateListener;
import unnamed.OnSearchActionListener;
import unnamed.PlaylistLikeHelper;
import unnamed.TopPlaylistVideosRequest;
import unnamed.PullListener;
import unnamed.RelateVideoCardAdapter;
import unnamed.ScrollCallback;
import unnamed.ShowInUpdateCallback;
import unnamed.TextSizeHelper;
import unnamed.TimeAgoUtil;

public class TopPlayListDetailActivity extends SwipeBackActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, ShowInUpdateCallback,
        LikeStateListener, OnSearchActionListener, ScrollCallback,
        PullListener, AdCardListener {

    private PlayList playList; // 当前播放列表
    private String source; // 统计参数
    /**
     * Read from the "sinfo" and "spos" extras, so either can be null; the start method leaves
     * "spos" unset.
     */
    private String sourceInfo;
    private String sourcePosition;
    /**
     * Native ad responses keyed by list position; putNativeResponse recreates the map if it is
     * null, and getNativeResponse returns null for any position without an entry.
     */
    private ArrayMap<Integer, NativeResponse> nativeResponses = new ArrayMap<>(); // 原生广告返回数据的集合

    private FadingActionBar fadingActionBar; // 渐变actionBar

    private ScrollOverListView scrollOverListView;

    private LoadStatusView loadStatusView;

    private ListStickyView headerStickyView; // 头部的粘性视图

    private ListStickyView detailStickyView;

    private LinearLayout topHeaderLayout;

    private ImageButton pinnedButton; //置顶

    private TextView attentionText; // 关注视图

    private RelateVideoCardAdapter adapter;

    /**
     * Set only through the static setScanVideos; indexOfVideo searches this list.
     */
    private List<ScanVideo> scanVideos;
    /**
     * The same instance is handed to the action bar, so setTitleAlpha changes the bar's visible
     * background by calling setAlpha on this reference.
     */
    private Drawable backgroundDrawable;

    private FrameLayout coverLayout;

    /**
     * Static accessors take the activity as an argument and return its private views, adapter or
     * ad map directly.
     */
    public static PlayList getPlayList(TopPlayListDetailActivity shutActivity) {
        return shutActivity.playList;
    }

    /**
     * Static setters forward to private instance methods, so other classes can update a given
     * activity's load status, scan list and follow buttons.
     */
    public static void setLoadStatus(TopPlayListDetailActivity layer, int status, String refer) {
        layer.setLoadStatus(status, refer);
    }

    public static void setScanVideos(TopPlayListDetailActivity layer, List<ScanVideo> scanVideos) {
        layer.setScanVideos(scanVideos);
    }

    public static void setAttentionState(TopPlayListDetailActivity layer, boolean attentioned) {
        layer.updateAttentionState(attentioned);
    }

    public static ScrollOverListView getListView(TopPlayListDetailActivity activity) {
        return activity.scrollOverListView;
    }

    public static ListStickyView getHeaderStickyView(TopPlayListDetailActivity activity) {
        return activity.headerStickyView;
    }

    public static ListStickyView getDetailStickyView(TopPlayListDetailActivity activity) {
        return activity.detailStickyView;
    }

    public static RelateVideoCardAdapter getAdapter(TopPlayListDetailActivity activity) {
        return activity.adapter;
    }

    public static ArrayMap getNativeResponses(TopPlayListDetailActivity activity) {
        return activity.nativeResponses;
    }

    public static LoadStatusView getLoadStatusView(TopPlayListDetailActivity activity) {
        return activity.loadStatusView;
    }

    /**
     * The extra keys must match those read in readIntent; this variant sets no "spos", so
     * sourcePosition stays null.
     */
    public static void start(Context context, PlayList playList, String source, String sourceInfo) {
        Intent intent = new Intent(context,TopPlayListDetailActivity.class);
        intent.putExtra("extra_playlist",playList);
        intent.putExtra("source",source);
        intent.putExtra("sinfo",sourceInfo);
        context.startActivity(intent);
    }

    public static void startWithPosition(Context context, PlayList playList, String source, String sourceInfo, String sourcePosition) {
        Intent intent = new Intent(context,TopPlayListDetailActivity.class);
        intent.putExtra("extra_playlist",playList);
        intent.putExtra("source",source);
        intent.putExtra("sinfo",sourceInfo);
        intent.putExtra("spos",sourcePosition);
        context.startActivity(intent);
    }


    /**
     * Page identifier passed to the adapter, the ad manager, the analytics page start, the share
     * and topic screens and the force-install dialogs.
     */
    @Override
    public String getRefer() {
        return "ptop_qudan";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both values are set before super.onCreate runs, so they already hold these values during
        // it; onResume then reports this page's start itself.
        titleBarEnabled = false;
        enableAnalytics(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layer_top_playlist_detail);

        readIntent();
        // Finishing here keeps initViews from running, because it dereferences playList without a
        // check (playList.liked).
        if (playList == null) {
            finish();
            return;
        }
        initViews();
        bindListeners();
        loadInitialVideos();

        AdManager.getInstance().prepare(getRefer());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null sourceInfo or ctag is replaced with an empty string, but sourcePosition is
        // concatenated as is, so a missing "spos" is sent as the text "null".
        Analytics.getInstance().onPageStart("refer:" + getRefer(), "ctag:" + (StringUtil.isNull(playList.ctag)?"":playList.ctag), "rseq:" + getReferSeq(),
                "info:" + (playList.id), "source:" + source, "sinfo:" + (StringUtil.isNull(sourceInfo)?"":sourceInfo), "spos:" + sourcePosition);
    }

    private void readIntent() {
        Intent intent = getIntent();
        // getSerializableExtra returns null when the extra is absent, which onCreate treats as a
        // reason to finish.
        playList = (PlayList) intent.getSerializableExtra("extra_playlist");
        source = intent.getStringExtra("source");
        sourceInfo = intent.getStringExtra("sinfo");
        sourcePosition = intent.getStringExtra("spos");
    }

    private void initViews() {
        fadingActionBar = (FadingActionBar) findViewById(R.id.fad_action_bar);

        loadStatusView = (LoadStatusView) this.findViewById(R.id.lsv_context);
        scrollOverListView = (ScrollOverListView) this.findViewById(R.id.slv_top_playlist_detail);

        adapter = new RelateVideoCardAdapter(this, getRefer(), this);

        scrollOverListView.setAdapter(adapter);

        coverLayout = (FrameLayout) findViewById(R.id.flayout_toppl_cover);

        // The order matters: initHeader assigns pinnedButton and attentionText, and
        // updateAttentionState uses pinnedButton without a null check.
        initActionBar();
        initHeader();
        updateAttentionState(playList.liked);
        showCoverOnce();

    }

    private void initActionBar() {
        backgroundDrawable = getResources().getDrawable(R.drawable.ic_blue);
        fadingActionBar.setBackgroundDrawable(backgroundDrawable);

        // The first action button is shown only while force install is active for this activity.
        if (ForceInstallManager.getInstance().isForceInstallActive(activity)) {
            fadingActionBar.firstAction.setVisibility(View.VISIBLE);
        } else {
            fadingActionBar.firstAction.setVisibility(View.GONE);
        }
        fadingActionBar.secondAction.setVisibility(View.VISIBLE);
    }

    private void initHeader() {
        View v = scrollOverListView.getHeaderView();

        View headerBg = findViewById(R.id.img_header_bg);
        View bottomHeader = findViewById(R.id.llayout_bottom_of_header);
        // The height is 274/750 of the screen width, multiplied before the integer division; a
        // 1080 px wide screen gives 1080*274/750 = 394 (395.52... truncated is wrong, 295920/750 =
        // 394.56, truncated to 394).
        int headerHeight = ScreenUtil.getScreenWidth(this) * 274 / 750;

        ViewGroup.LayoutParams params = headerBg.getLayoutParams();
        params.height = headerHeight;
        headerBg.setLayoutParams(params);
        // The same LayoutParams object is given to both views, so the bottom part of the header
        // gets the same height as the background image.
        bottomHeader.setLayoutParams(params);

        topHeaderLayout = (LinearLayout) v.findViewById(R.id.rlayout_top_pl_header_top);
        headerStickyView = (ListStickyView) v.findViewById(R.id.v_top_pl_sticky_view);
        // Unlike the other header views, this sticky view is looked up in the activity layout
        // rather than in the list header; onScroll shows it once the header's own sticky view has
        // scrolled under the action bar.
        detailStickyView = (ListStickyView) findViewById(R.id.v_top_pl_detail_sticky);
        attentionText = (TextView) v.findViewById(R.id.tv_pl_attention);
        pinnedButton = (ImageButton) v.findViewById(R.id.ib_pl_pinned);
        if (playList != null) {
            headerStickyView.setPlayList(playList);
            detailStickyView.setPlayList(playList);
            // The centered title shows the follow count followed by the follow label, and
            // updateTitleStyle shows it only when the bar is fully opaque.
            fadingActionBar.centerTitle.setText(playList.favCount + "关注");

            TextView playListNameView = (TextView) v.findViewById(R.id.tv_playlist_name);
            playListNameView.setText(playList.name);
            TextView playListInfoView = (TextView) v.findViewById(R.id.tv_playlist_info);
            // Fills the format string with the filtered play total, the follow count and a
            // time-ago text built from the update value.
            playListInfoView.setText(String.format(
                    getString(R.string.pl_detail_play_count_time),
                    CommonUtil.getFilterCount(playList.total),
                    String.valueOf(playList.favCount),
                    TimeAgoUtil.formatTimeAgo(String.valueOf(playList.update))));

            TextSizeHelper.applyTextSize(playListNameView, R.dimen.text_size_big);
            TextSizeHelper.applyTextSize(playListInfoView, R.dimen.text_size_least_small);
        }
    }

    /**
     * Keeps the action bar's third action and the header follow text showing the same label and
     * background. In the followed state the pin button appears only while force install is active,
     * and its icon reflects isPinned. In the unfollowed state the pin button is always hidden.
     */
    private void updateAttentionState(boolean yes) {
        if (yes) {
            if (ForceInstallManager.getInstance().isForceInstallActive(activity)){
                pinnedButton.setVisibility(View.VISIBLE);
            } else {
                pinnedButton.setVisibility(View.GONE);
            }
            pinnedButton.setImageResource(playList.isPinned?R.drawable.ic_message_sel:R.drawable.ic_message_nor);

            if (fadingActionBar != null && fadingActionBar.thirdAction != null) {
                fadingActionBar.thirdAction.setText(R.string.app_btn_attended);
                fadingActionBar.thirdAction.setBackgroundResource(R.drawable.bg_attention_btn_sel);
            }

            if (attentionText != null) {
                attentionText.setText(R.string.app_btn_attended);
                attentionText.setBackgroundResource(R.drawable.bg_attention_btn_sel);
            }
        } else {
            pinnedButton.setVisibility(View.GONE);

            if (fadingActionBar != null && fadingActionBar.thirdAction != null) {
                fadingActionBar.thirdAction.setText(R.string.app_btn_attend);
                fadingActionBar.thirdAction.setBackgroundResource(R.drawable.bg_attention_btn);
            }

            if (attentionText != null) {
                attentionText.setText(R.string.app_btn_attend);
                attentionText.setBackgroundResource(R.drawable.bg_attention_btn);
            }
        }
    }

    /**
     * Does nothing while the playlist is not followed. On the first call while it is followed, the
     * shared flag is false, so it is saved as true and the cover is shown. On any later call the
     * flag is true and the cover is hidden, which is how a tap on the cover dismisses it.
     */
    private void showCoverOnce() {
        if (playList.liked) {
            boolean hasShow = PrefsUtil.getCommonBooleanPrefs("flag_has_show_in_playlist", false);
            if (hasShow) {
                coverLayout.setVisibility(View.GONE);
            } else {
                PrefsUtil.saveCommonBooleanPrefs("flag_has_show_in_playlist", true);
                coverLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindListeners() {
        scrollOverListView.setOnItemClickListener(this);
        scrollOverListView.setOnPullDownListener(this);
        scrollOverListView.setOnListViewScrollListener(this);
        loadStatusView.setLoadErrorListener(this);

        headerStickyView.setClickListener(this);
        detailStickyView.setClickListener(this);

        fadingActionBar.firstAction.setOnClickListener(this);
        fadingActionBar.secondAction.setOnClickListener(this);
        fadingActionBar.thirdAction.setOnClickListener(this);

        attentionText.setOnClickListener(this);
        pinnedButton.setOnClickListener(this);
        coverLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The header follow text and the action bar's third action share one handler, so both
        // toggle the follow state.
        switch (v.getId()) {
            // 关注
            case R.id.tv_pl_attention:
            case R.id.imgbtn_third_action:
                toggleFavorite();
                break;

            case R.id.imgbtn_fisrt_action:
                // The numeric and string arguments are passed through as given; the pin button
                // below uses a different pair.
                ForceInstallManager.getInstance().showForceInstallDialog(this,null,true,getRefer(),6, playList == null? "" : playList.name,"bd_qd");
                break;

            // 分享
            case R.id.imgbtn_second_action:
                if (playList != null) {
                    Topic topic = playList.getTopic();
                    // Passes the topic's cid, or an empty string when the playlist has no topic.
                    BlutoothShareActivity.start(this, playList, getRefer(), topic == null ? "":topic.cid, 2);
                }
                break;

            case R.id.llayout_topic:
                TopicHomeActivity.launch(this, playList.getTopic(), getRefer());
                break;

            //更多列表
            case R.id.tv_more_pl:
                RelatePlayListActivity.start(this, playList);
                break;

            //置顶
            case R.id.ib_pl_pinned:
                ForceInstallManager.getInstance().showForceInstallDialog(this,null,true,getRefer(),7, playList == null? "" : playList.name,"qd_tip_on");
                break;

            //一次性提示
            case R.id.flayout_toppl_cover:
                // The preference flag is already set when the cover is visible, so this call hides
                // it.
                showCoverOnce();
                break;
            default:
                break;
        }
    }

    /**
     * Records the first video's wid on the playlist before the like or unlike call. No view
     * changes here; the buttons update only when the helper calls back into onLiked or onUnliked
     * with this activity as listener.
     */
    private void toggleFavorite() {
        if (playList != null) {
            playList.lastVideoWid = getFirstVideoWid();

            if (playList.liked) {
                PlaylistLikeHelper.unlikePlaylist(this, playList, getRefer(), this, "");
            } else {
                PlaylistLikeHelper.likePlaylist(this, playList, getRefer(), this, "");
            }
        }
    }

    /**
     * Returns an empty string when the playlist has no videos or its first entry is null.
     */
    private String getFirstVideoWid() {
        if (!CommonUtil.isEmpty(playList.videos) && playList.videos.get(0) != null) {
            return playList.videos.get(0).wid;
        }
        return "";
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        try {
            if (adapter == null || adapter.getCount() == 0) {
                return;
            }
            // List positions include the header rows; with one header, a tap at position 3 reads
            // adapter item 2. A tap on the header gives -1, and the resulting exception is caught
            // and logged below.
            position -= scrollOverListView.getHeaderViewsCount();

            List<Object> items = adapter.getItems();
            Object o = items.get(position);

            // Only Video items open the player; any other item type in the adapter is ignored. The
            // adapter index is passed on as the position.
            if (o instanceof Video) {
                Video video = (Video) o;
                PlayActivity.launch(activity, video, position, getRefer());
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Decides from the first visible child whether the detail sticky view shows and how opaque the
     * bar is. With the header at top -100, a bar height of 150 and a top section 400 high, 100+150
     * = 250 < 400, so the sticky view is hidden and the alpha comes from offset 100. At top -300,
     * 300+150 = 450 >= 400, so the sticky view shows and the full top-section height is used. Once
     * the header has scrolled out of view, the same full-height value is used.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View v = view.getChildAt(0);
        if (v == null) {
            detailStickyView.setVisibility(View.GONE);
            updateTitleAlpha(0);
        } else {
            View headerView = scrollOverListView.getHeaderView();
            if (v == headerView) {
                if (-v.getTop() + fadingActionBar.getHeight() >= topHeaderLayout.getHeight()) {
                    detailStickyView.setVisibility(View.VISIBLE);
                    updateTitleAlpha(topHeaderLayout.getHeight());
                } else {
                    detailStickyView.setVisibility(View.GONE);
                    updateTitleAlpha(-v.getTop());
                }
            } else {
                detailStickyView.setVisibility(View.VISIBLE);
                updateTitleAlpha(topHeaderLayout.getHeight());
            }
        }
    }

    // 根据头部滚动距离换算标题栏背景透明度（0-255）
    private void updateTitleAlpha(int scrollOffset) {
        // The fade distance is the header height minus the title bar height minus the header
        // sticky view's height. For example, 600 - 150 - 100 = 350. A scroll offset is clamped to
        // [0, 350], so an offset of 175 gives 175/350*255 = 127.
        View headerView = scrollOverListView.getHeaderView();
        int headerHeight = headerView.getHeight() - getResources()
                .getDimensionPixelSize(R.dimen.title_bar_height) - headerStickyView.getHeight();
        int offset = Math.min(Math.max(scrollOffset, 0), headerHeight);
        setTitleAlpha((int) ((float) offset / headerHeight * 255));
    }

    /**
     * Only an alpha of exactly 255 switches the bar to its opaque style; any lower value keeps the
     * transparent style with white icons.
     */
    public void setTitleAlpha(int alpha) {
        if (alpha == 255) {
            updateTitleStyle(false);
        } else {
            updateTitleStyle(true);
        }
        if (backgroundDrawable != null) {
            backgroundDrawable.setAlpha(alpha);
        }
    }

    /**
     * When true, the bar has the look used over the header: the title and the follow button are
     * hidden and the icons are white. When false, the title and the follow button show and the
     * icons are gray.
     */
    private void updateTitleStyle(boolean showNormalTitle) {
        if (showNormalTitle) {
            fadingActionBar.centerTitle.setVisibility(View.GONE);
            fadingActionBar.firstAction.setImageResource(R.drawable.ic_save_white);
            fadingActionBar.secondAction.setImageResource(R.drawable.ic_share_white);
            fadingActionBar.thirdAction.setVisibility(View.GONE);
        } else {
            fadingActionBar.centerTitle.setVisibility(View.VISIBLE);
            fadingActionBar.firstAction.setImageResource(R.drawable.ic_save_gray);
            fadingActionBar.secondAction.setImageResource(R.drawable.ic_share_gray);
            fadingActionBar.thirdAction.setVisibility(View.VISIBLE);
        }
        fadingActionBar.setTitleStyle(showNormalTitle);
    }

    private void setLoadStatus(int status, String refer) {
        loadStatusView.setStatus(status, refer);

    }

    /**
     * onPrepare, onSearch and onBack each start the same playlist video request as the initial
     * load.
     */
    @Override
    public void onPrepare() {
        new TopPlaylistVideosRequest(this, null).start(PlaylistVideosContent.class);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onSearch() {
        new TopPlaylistVideosRequest(this, null).start(PlaylistVideosContent.class);
    }

    @Override
    public void onBack() {
        new TopPlaylistVideosRequest(this, null).start(PlaylistVideosContent.class);
    }

    private void loadInitialVideos() {
        // Status 0 is set on the load view before the first request starts.
        setLoadStatus(0, getRefer());
        new TopPlaylistVideosRequest(this, null).start(PlaylistVideosContent.class);
    }

    @Override
    public void onSetInUpdate() {
        // Uses the same icons that updateAttentionState chooses from isPinned.
        pinnedButton.setImageResource(R.drawable.ic_message_sel);
    }

    @Override
    public void onCancelInUpdate() {
        pinnedButton.setImageResource(R.drawable.ic_message_nor);
    }

    @Override
    public void putNativeResponse(int position, NativeResponse nativeResponse) {
        // Nothing is stored once the activity is finishing; a second response for the same
        // position replaces the first.
        if (!isFinishing()) {
            if (nativeResponses == null) {
                nativeResponses = new ArrayMap<>();
            }
            nativeResponses.put(position, nativeResponse);
        }
    }

    @Override
    public NativeResponse getNativeResponse(int position) {
        NativeResponse nativeResponse = null;
        // The isEmpty and containsKey checks make an absent position return null rather than
        // reaching get.
        if (nativeResponses != null && !nativeResponses.isEmpty()
                && nativeResponses.containsKey(Integer.valueOf(position))) {
            nativeResponse = nativeResponses.get(position);
        }
        return nativeResponse;
    }

    private void setScanVideos(List<ScanVideo> scanVideos) {
        this.scanVideos = scanVideos;
    }

    /**
     * Matches by equals through contains and indexOf. It returns 0 when the scan list is null or
     * empty, when the video is null, or when the video is not found, so 0 does not tell a miss
     * apart from the first element.
     */
    public int indexOfVideo(Video video) {

        if (CommonUtil.isEmpty(scanVideos) || video == null) {
            return 0;
        }
        if (scanVideos.contains(video)) {
            return scanVideos.indexOf(video);
        }
        return 0;
    }

    @Override
    public void onLiked() {
        updateAttentionState(true);
        showCoverOnce();
    }

    @Override
    public void onUnliked() {
        updateAttentionState(false);
    }

}
