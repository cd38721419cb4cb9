/*
 * A playlist panel that lists a playlist's videos, grouped into numbered tabs (pages) that are
 * fetched separately and cached in tabVideos, with each tab's key being its index. setPlaylist
 * must be called first: it creates the adapter, shows the header info and starts the first tab
 * load. Loaded tabs are merged in key order into one adapter list. Next and previous navigation
 * moves through the tab lists and loads the following tab near the end of the current one. The
 * sort order lives in the host activity's plOrder field, and changing it clears every cached tab
 * and reloads from tab 0.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.PlaylistDao;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.ScanVideo;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.PlaylistVideosContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.BlutoothShareActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayListDetailActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.TimeAgoUtil;
import unnamed.PlaylistLikeHelper;
import unnamed.PlaylistCallback;
import unnamed.CommonRequestParams;
import unnamed.ApiUrls;
import unnamed.ForceInstallManager;
import unnamed.InstallState;
import unnamed.KeepVideoAdapter;
import unnamed.RelatedDataProvider;
import unnamed.OnSearchActionListener;
import unnamed.LoadStatus;
import unnamed.PlaylistHandler;
import unnamed.OnMenuClickListener;
import unnamed.PlaylistTabLoadTask;
import unnamed.PullDownListener;

/**
 * Receives list clicks, pull-to-refresh and load-more callbacks, like results and load-error
 * retries for the playlist.
 */
public class PlaylistView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
		PlaylistCallback, RelatedDataProvider, OnSearchActionListener, PullDownListener {

	/**
	 * Load kinds passed to PlaylistTabLoadTask: a full first load, an earlier tab, or a later tab.
	 */
	private static final int TYPE_INIT = 1;
	private static final int TYPE_PREV = 2;
	/**
	 * Message codes for pageHandler: TYPE_HEAD selects a tab header and TYPE_PAGE scrolls the list
	 * to a position.
	 */
	private static final int TYPE_HEAD = 1;
	private static final int TYPE_PAGE = 2;
	/**
	 * Values stored in the host activity's plOrder; an empty order is treated like ascending.
	 */
	public static final String ORDER_DESC = "-1";
	public static final String ORDER_ASC = "1";
	private static final int TYPE_MORE = 3;

	public boolean refreshing;
	public boolean likeChanged;

	private Video curVideo;
	private PlaylistVideosContent content;
	/**
	 * Loaded videos keyed by tab index; as a TreeMap it iterates in ascending tab order, so merged
	 * lists keep tab order.
	 */
	public TreeMap<Integer, List<ScanVideo>> tabVideos = new TreeMap<Integer, List<ScanVideo>>();

	private Handler handler;
	private PlayList playlist;
	private ImageView likeView;
	private String refer;

	private KeepVideoAdapter adapter;
	private ScrollOverListView listView;
	private HorizontalScrollPageView pagesView;
	private LoadStatusView loadStatusView;
	private TextView orderNameView;
	private LinearLayout orderLayout;
	private ImageView orderArrow;
	/**
	 * Blocks a second toggleOrder while a reorder load is running; setSorting is the only shown
	 * place that can clear it.
	 */
	private boolean sorting;
	private TextView compressAllView;

	private int pendingPage;

	/**
	 * These static accessors let code holding a PlaylistView reference read or set its private
	 * state and call its private helpers.
	 */
	public static PlaylistVideosContent setVideosContent(PlaylistView view, PlaylistVideosContent content) {
		view.content = content;
		return content;
	}

	public static HorizontalScrollPageView getPagesView(PlaylistView view) {
		return view.pagesView;
	}

	public static String requestVideosUrl(PlaylistView view, String wid, int tab) {
		return view.buildVideosUrl(wid, tab);
	}

	public static List<Video> fetchTabVideos(PlaylistView view, int tab) {
		return view.getTabVideos(tab);
	}

	public static void updateStatus(PlaylistView view, LoadStatus status, String msg) {
		view.setStatus(status, msg);
	}

	public static void scrollAfterLoad(PlaylistView view, boolean isAutoScroll, boolean loadPrev, int tabIndex) {
		view.scrollToCurrent(isAutoScroll, loadPrev, tabIndex);
	}

	public static boolean setSorting(PlaylistView view, boolean sorting) {
		view.sorting = sorting;
		return sorting;
	}

	public static ScrollOverListView getListView(PlaylistView view) {
		return view.listView;
	}

	public static String getRefer(PlaylistView view) {
		return view.refer;
	}

	public static PlaylistVideosContent getVideosContent(PlaylistView view) {
		return view.content;
	}

	public static LoadStatusView getLoadStatusView(PlaylistView view) {
		return view.loadStatusView;
	}

	public static KeepVideoAdapter getAdapter(PlaylistView view) {
		return view.adapter;
	}

	public static Video getCurVideo(PlaylistView view) {
		return view.curVideo;
	}

	public PlaylistView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public PlaylistView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * refer is set before initViews so that a "pplays_pl" caller gets the recommend header; the
	 * XML constructors leave refer null and the header is not shown.
	 */
	public PlaylistView(Context context, String refer){
		super(context);
		this.refer = refer;
		initViews();
	}

	private PlayActivity playActivity;
	private PlayListDetailActivity playListDetailActivity;
	//推荐应用面板
	private ForceRecomendAppHeader recommendHeader;
	/**
	 * Only one of playActivity and playListDetailActivity is set, depending on the hosting
	 * context; getOrder and setOrder read and write that activity's plOrder.
	 */
	private void initViews(){
		if(getContext() instanceof PlayActivity){
			playActivity=(PlayActivity) getContext();
		}else if(getContext() instanceof PlayListDetailActivity){
			playListDetailActivity=(PlayListDetailActivity) getContext();
		}
		LayoutInflater.from(getContext()).inflate(R.layout.include_playlist_video_view, this);
		pagesView = (HorizontalScrollPageView)findViewById(R.id.v_hspv);
		loadStatusView = (LoadStatusView) findViewById(R.id.lsv_context);
		likeView = (ImageView) findViewById(R.id.img_playlist_like);

		orderLayout = (LinearLayout) findViewById(R.id.llayout_pl_order);
		orderNameView = (TextView) findViewById(R.id.tv_order_name);
		orderArrow = (ImageView) findViewById(R.id.img_order_arrow);
		compressAllView = (TextView) findViewById(R.id.tv_compress_all);
		listView = (ScrollOverListView) findViewById(R.id.home_list);
		recommendHeader = (ForceRecomendAppHeader)findViewById(R.id.v_recommend_header);

		bindListeners();

		if("pplays_pl".equals(refer)){
			recommendHeader.showAppPrompt(refer);
			recommendHeader.hideDividers();
		}
	}

	private void bindListeners(){
		findViewById(R.id.img_share).setOnClickListener(this);
		findViewById(R.id.rlayout_save_play_list).setOnClickListener(this);
		likeView.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		compressAllView.setOnClickListener(this);

		recommendHeader.setOnHeaderClickListener(this);

		listView.setOnItemClickListener(this);
		listView.setOnPullDownListener(this);

		loadStatusView.setLoadErrorListener(this);
	}

	/**
	 * A null playlist is ignored entirely. Without a handler a new Handler is created on the
	 * calling thread. getFirstWid runs before the getOrder check, so the arrow reflects any
	 * plOrder change getFirstWid has just made.
	 */
	public void setPlaylist(PlayList playlist, Handler handler, String refer){
		if(playlist != null){
			this.playlist = playlist;
			this.refer = refer;
			this.handler = handler;
			if(this.handler == null){
				this.handler = new Handler();
			}

			adapter = new KeepVideoAdapter(getContext(), this.refer);
			listView.setAdapter(adapter);

			bindPlaylistInfo();
			setPlLikeStatus();

			PlaylistTabLoadTask plTask = new PlaylistTabLoadTask(this, TYPE_INIT,
					getFirstWid(playlist), 0, true, false, null);
			plTask.start();
			if(ORDER_DESC.equals(getOrder())){
				setArrow2Up();
			}
		}
	}

	/**
	 * Picks the wid the first load starts from. In PlayActivity, if plOrder and lastPlOrder are
	 * both empty, it returns the first video's wid. If only lastPlOrder is set, it copies that
	 * into plOrder and returns "". If plOrder is set, it clears plOrder and returns "". Outside
	 * PlayActivity it always uses the first video's wid, or "" when there is no first video.
	 */
	private String getFirstWid(PlayList playlist){
		String f="";
		if(playActivity!=null){
			if(StringUtil.isNull(playActivity.plOrder)){
				if(StringUtil.isNull(playActivity.lastPlOrder)){
					f=CommonUtil.isEmpty(playlist.videos)||playlist.videos.get(0)==null?"":playlist.videos.get(0).wid;
				}else{
					playActivity.plOrder=playActivity.lastPlOrder;
				}
			}else{
				playActivity.plOrder="";
			}
		}else{
			f=CommonUtil.isEmpty(playlist.videos)||playlist.videos.get(0)==null?"":playlist.videos.get(0).wid;
		}
		return f;
	}

	/**
	 * The "pplays_pl" layout shows tools and a formatted line of count, watch count and update
	 * time; other referrers show the count in its own view and format only the watch count and
	 * update time.
	 */
	private void bindPlaylistInfo(){
		String order="";
		String vcPt="";//视频数量，播放次数，更新时间
		if("pplays_pl".equals(refer)){
			findViewById(R.id.llayout_tool_container).setVisibility(View.VISIBLE);
			compressAllView.setVisibility(View.VISIBLE);
			order=playlist.type==2?"查看":"播放顺序";
			vcPt=String.format(getContext().getString(R.string.pl_play_count_time), String.valueOf(playlist.total),
					String.valueOf(playlist.watchCount),
					TimeAgoUtil.formatTimeAgo(String.valueOf(playlist.update)));
		}else{
			findViewById(R.id.llayout_video_count).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.tv_video_count)).setText(String.valueOf(playlist.total));
			vcPt=String.format(getContext().getString(R.string.pl_detail_play_count_time), String.valueOf(playlist.watchCount),
					TimeAgoUtil.formatTimeAgo(String.valueOf(playlist.update)));
			order="查看";
		}

		((TextView)findViewById(R.id.tv_palylist_name)).setText(playlist.name);
		((TextView)findViewById(R.id.tv_playlist_video_count)).setText(vcPt);
		orderNameView.setText(order);
	}

	public PlayList getCurrentPlaylist(){
		return playlist;
	}

	/**
	 * Drops the playlist and every cached tab and empties the list. The adapter survives for the
	 * next setPlaylist.
	 */
	public void reset(){
		playlist = null;
		tabVideos.clear();
		setArrow2Down();
		if(adapter != null){
			adapter.clearList();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * A scroll is queued only when a previous video existed and its wid differs, so the very first
	 * call highlights the video without scrolling.
	 */
	public void setCurPlayVideo(Video curVideo) {
		boolean videoChanged = false;
		if (this.curVideo != null && !this.curVideo.wid.equals(curVideo.wid)) {
			videoChanged = true;
		}
		this.curVideo = curVideo;
		updateAdapterVideo(this.curVideo);
		if(this.curVideo != null && videoChanged) {
			pageHandler.sendMessage(pageHandler.obtainMessage(TYPE_PAGE, getVideoPosition(this.curVideo)));
		}
	}

	public void setPlLikeStatus(){
		if(playlist != null){
			likeView.setSelected(DaoManager.getDao(PlaylistDao.class).liked(playlist.id));
		}
	}

	/**
	 * Returns null rather than an empty list when nothing is loaded.
	 */
	public List<Video> getPlaylistVideos(){
		return adapter != null && !CommonUtil.isEmpty(adapter.getList()) ? adapter.getList() : null;
	}

	@Override
	public void onLiked() {
		likeView.setSelected(true);
	}

	@Override
	public void onUnliked() {
		likeView.setSelected(false);
	}

	@Override
	public Object getCurrentData() {
		return playlist;
	}

	private void setStatus(LoadStatus status, String msg){
		loadStatusView.setStatus(status, msg);
	}

	/**
	 * Flattens all cached tabs in ascending tab order. For example, tabs 0 and 2 loaded with 10
	 * and 4 videos give a 14-item list, with tab 2 appended directly after tab 0.
	 */
	private List<Video> collectAllVideos() {
		List<Video> vs = new ArrayList<Video>();
		for (List<ScanVideo> sv : tabVideos.values()){
			vs.addAll(sv);
		}
		return vs;
	}

	/**
	 * Returns a new list copying the tab's videos, or an empty list if that tab is not cached.
	 */
	private List<Video> getTabVideos(int currentTab) {
		List<Video> vs = new ArrayList<Video>();
		if (tabVideos != null && tabVideos.size() > 0 && tabVideos.containsKey(currentTab)) {
			vs.addAll(tabVideos.get(currentTab));
		}
		return vs;
	}

	/**
	 * Requests one page of 10 videos for a tab, starting at wid and using the current order; the
	 * playlist id and scan time fall back to "" and 0 before a playlist is set.
	 */
	private String buildVideosUrl(String wid, int tab){
        CommonRequestParams holder = new CommonRequestParams();
        holder.addParam("wid", wid);
        holder.addParam("playlist", playlist == null ? "" : playlist.id);
        holder.addParam("tab", tab);
        holder.addParam("scantime", playlist == null ? 0L : playlist.scan_time);
        holder.addParam("size", 10);
		holder.addParam("orderby",getOrder());

		String url = ApiUrls.buildUrl(holder.getParams(), "http://videos.example/v3/playlist/videos.json");
		return url ;
	}

	private String getOrder() {

		return playActivity!=null?playActivity.plOrder:playListDetailActivity!=null?playListDetailActivity.plOrder:"";
	}

	private void setOrder(String orderby) {
		if(playActivity!=null){
			playActivity.plOrder=orderby;
		}else if(playListDetailActivity!=null){
			playListDetailActivity.plOrder=orderby;
		}
	}

	/**
	 * Finds the tab holding the current video and advances within it. Errors are logged and yield
	 * null.
	 */
	public Video getNextVideo(Handler handler) {
		Video v = null;
		try {
			for (List<ScanVideo> svs : tabVideos.values()) {
				if (svs.contains(curVideo)) {
					v = pickNext(svs, curVideo, true, handler);
					break;
				}
			}
		} catch (Exception e1) {
			LogUtil.e(e1);
		}
		return v;
	}
	
	/**
	 * Unlike getNextVideo, this uses the video's own index (autoNext false) and no handler, so it
	 * only prefetches the adjacent tab.
	 */
	public void preloadAfter(Video video) {
		try {
			for (List<ScanVideo> svs : tabVideos.values()) {
				if (svs.contains(video)) {
					pickNext(svs, video, false, null);
				}
			}
		} catch (Exception e1) {
			LogUtil.e(e1);
		}
	}
	
	/**
	 * Looks at curIndex, the video's index plus one when autoNext is set. For example, with 10
	 * videos and the video at 6, curIndex is 7; since 7 >= 10 - 3, the next tab is prefetched and
	 * video 7 is returned. At curIndex 9 (the last item) the prefetch also carries the handler.
	 * Past the end, null is returned and the handler is passed on so the load can deliver the next
	 * video.
	 */
	private Video pickNext(List<ScanVideo> svs, Video video, boolean autoNext, Handler handler) {
		ScanVideo v;
		int curIndex = svs.indexOf(video) + (autoNext ? 1 : 0);

		if (curIndex <= svs.size() - 1) {
			if (curIndex >= svs.size() - 3) {
				if (curIndex == svs.size() - 1) {
					loadAdjacentTab(video, handler);
				} else {
					loadAdjacentTab(video, null);
				}
			}
			v = svs.get(curIndex);
		} else {
			v = null;
			loadAdjacentTab(video, handler);
		}
		// The chosen video replaces playlist.videos and the playlist is posted with what 0 to the
		// caller's handler.
		if (handler != null && v != null) {
			playlist.videos.clear();
			playlist.videos.add(v);
			handler.sendMessage(handler.obtainMessage(0, playlist));
		}
		return v;
	}

	/**
	 * Chooses the tab after the video's tab, wrapping to tab 0 with reversed set at the last tab.
	 * For example, with 3 tabs, tab 2 wraps to 0; a video not found (-1) also maps to tab 0, but
	 * without reversed.
	 */
	private void loadAdjacentTab(Video video, Handler handler) {
		int currentTab = getTabIndex(video);
		int tab;
		boolean reversed;
		
		if (currentTab < content.tabs.size() - 1) {
			tab = currentTab + 1;
			reversed = false;
		} else {
			tab = 0;
			reversed = true;
		}
		// If the tab is uncached, it is fetched with the handler attached; otherwise, when a
		// handler is given, the tab's first video is posted at once.
		if (!tabVideos.containsKey(tab)) {
			PlaylistTabLoadTask plTask = new PlaylistTabLoadTask(this, TYPE_MORE, "", tab, reversed, false,
					null);
			PlaylistTabLoadTask.setHandler(plTask, handler);
			plTask.start();
		} else {
			if (handler != null) {
				List<ScanVideo> svs = tabVideos.get(tab);
				if (!CommonUtil.isEmpty(svs)) {
					playlist.videos.clear();
					playlist.videos.add(svs.get(0));
					handler.sendMessage(handler.obtainMessage(0, playlist));
				}
			}
		}
	}

	private Handler pageHandler = new PlaylistHandler(this);

	/**
	 * With more than one tab, the tab header is selected after 10 ms and the list scroll waits 600
	 * ms instead of 400 ms. A position beyond the list size falls back to 0.
	 */
	private void scrollToCurrent(boolean isAutoScroll, boolean loadPrev, int tabIndex) {
		int scrollDelay = 400;
		if (!CommonUtil.isEmpty(content.tabs) && content.tabs.size() > 1) {
			scrollDelay = 600;
			pageHandler.sendMessageDelayed(buildTabMessage(true, content.currentTab), 10);
		}
		if (isAutoScroll) {
			if (loadPrev) {
				scrollToTab(tabIndex);
			} else {
				int position = getVideoPosition(curVideo);
				if (position > adapter.getList().size()) {
					position = 0;
				}
				pageHandler.sendMessageDelayed(pageHandler.obtainMessage(TYPE_PAGE, position), scrollDelay);
			}
		}
	}

	private Message buildTabMessage(boolean autoRoll, int tabIndex) {
		Message message = pageHandler.obtainMessage();
		message.what = TYPE_HEAD;
		Bundle data = new Bundle();
		data.putBoolean("needScroll", autoRoll);
		data.putInt("tabPos", tabIndex);
		message.setData(data);
		return message;
	}
	
	/**
	 * Scrolls to the first video of the given tab, offset by the list header count, after 600 ms.
	 */
	private void scrollToTab(int currentTab) {
		List<ScanVideo> videos = tabVideos.get(currentTab);
		if (!CommonUtil.isEmpty(videos)) {
			Video video = videos.get(0);
			int position = adapter.getList().indexOf(video) + listView.getHeaderViewsCount();
			pageHandler.sendMessageDelayed(pageHandler.obtainMessage(TYPE_PAGE, position), 600);
		}
	}

	/**
	 * Converts a video to a list row. A null video falls back to the playlist's first video, and a
	 * missing video maps to the first row after the headers. For "pplays_pl" one extra row is
	 * counted; for example, 1 header and index 4 give 1 + 1 + 4 = 6.
	 */
	private int getVideoPosition(Video video) {
		if (video == null) {
			if (CommonUtil.isEmpty(playlist.videos)){
				return listView.getHeaderViewsCount();
			}
			video = playlist.videos.get(0);
		}
		int realPos;
		if (!adapter.getList().contains(video)) {
			realPos = listView.getHeaderViewsCount();
		} else {
			int headerCount = listView.getHeaderViewsCount();
			headerCount= "pplays_pl".equals(refer)?headerCount+1:headerCount;
			realPos = headerCount + adapter.getList().indexOf(video);
		}
		return realPos;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			if(adapter  == null || adapter.getCount() == 0){
				return;
			}
			// Header rows come before the adapter items, so they are subtracted to index the
			// adapter list.
			int pos = position - listView.getHeaderViewsCount() ;
			Video video = adapter.getList().get(pos);
			// 强制推荐模式下拦截播放逻辑
			if (!"pplaylist".equals(refer) && ForceInstallManager.getInstance().getInstallState(getContext()) != InstallState.NORMAL) {
				ForceInstallManager.getInstance().showForceInstallDialog((BaseActivity)getContext(),
						video, true, "pplay_pl_forceforce", ForceInstallManager.TYPE_PLAY_RELATED, playlist.name, refer);
				return;
			}
			if(menuClickListener != null){
				menuClickListener.onVideoClick(video, pos);
			}
			if (!"pplaylist".equals(refer)) {
				updateAdapterVideo(video);
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	/**
	 * Returns false if the video is not in the loaded list. For any video other than the last one
	 * of the last tab, it switches the current video with scrolling and also moves the tab strip
	 * when the tab differs. For the last video of the last tab, it only highlights it.
	 */
	public boolean playVideo(Video playVideo) {
		boolean hasVideo = true;
		if(!adapter.getList().contains(playVideo)){
			hasVideo = false;
		} else {
			int tabIndex = getTabIndex(playVideo);
			if (getVideoPosition(playVideo) < adapter.getList().size() - 1 || tabIndex != pagesView.getPages().size() - 1) {
				setCurPlayVideo(playVideo);
				if (pagesView.getCurrentPage() != tabIndex) {
					pagesView.setPage(tabIndex);
					pagesView.loadPages();
					pageHandler.sendMessage(buildTabMessage(true, tabIndex));
				}
			} else {
				this.curVideo = playVideo;
				updateAdapterVideo(curVideo);
			}
		}
		return hasVideo;
	}

	public boolean isLikeChanged() {
		return likeChanged;
	}

	/**
	 * Marks the playing video in the adapter by wid; curVideo must be non-null.
	 */
	public void updateAdapterVideo(Video curVideo){
		adapter.setSource(curVideo.wid);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		// Reloads from tab 0, starting at the playlist's first video when one exists.
		String wid = (playlist != null) && (!CommonUtil.isEmpty(playlist.videos)) ? playlist.videos.get(0).wid : "";
		PlaylistTabLoadTask loadTask = new PlaylistTabLoadTask(this, TYPE_INIT, wid, 0,
				true, false, null);
		loadTask.start();
	}

	@Override
	public void onLoadMore() {
		loadNext();
	}

	@Override
	public void onBack() {
		onSearch();
	}

	/**
	 * Retrying after a load error reloads tab 0 with no start wid.
	 */
	@Override
	public void onSearch() {
		PlaylistTabLoadTask loadTask = new PlaylistTabLoadTask(this, TYPE_INIT, "", 0,
				true, false, null);
		loadTask.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.img_playlist_like:
			toggleLike();
			break;

			case R.id.tv_compress_all:
				if(menuClickListener!=null){
					menuClickListener.onCompressAll();
				}
				break;
		case R.id.img_share:
			// The share target prefers the first listed video over the playing one; the topic cid
			// is "" when it has no topic.
			Video sVideo = curVideo;
			if (adapter != null && adapter.getCount() != 0) {
				sVideo = adapter.getList().get(0);
			}
			if (sVideo != null) {
				Topic topic = sVideo.getTopic();
				BlutoothShareActivity.start(getContext(), playlist, refer,
								topic == null ? "" : topic.cid, 2);
			}
			break;
		case R.id.llayout_pl_order:
			toggleOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * An empty or ascending order becomes descending with the arrow up; otherwise it becomes
	 * ascending with the arrow down. All cached tabs and list items are cleared before tab 0 is
	 * reloaded, so no stale ordering is merged. The analytics event records the new order and the
	 * like state.
	 */
	public void toggleOrder() {
		if(playlist == null || sorting){
			return;
		}
		sorting = true;
		String order = getOrder();
		if (StringUtil.isNull(order) || ORDER_ASC.equals(order)) {
			order = ORDER_DESC;
			setArrow2Up();
		} else { 
			order = ORDER_ASC;
			setArrow2Down();
		}
		setOrder(order);
		tabVideos.clear();
		adapter.clearList();
		adapter.notifyDataSetChanged();
		listView.setHideFooter();
		PlaylistTabLoadTask loadTask = new PlaylistTabLoadTask(this, TYPE_INIT, "", 0,
				false, false, null);
		PlaylistTabLoadTask.setHandler(loadTask, handler);
		loadTask.start();
		boolean liked = DaoManager.getDao(PlaylistDao.class).liked(playlist.id);
		Analytics.getInstance().event("plorder", "plid:" + playlist.id, "refer:" + refer, "aim:" + order,
				"liked:" + (liked ? 1 : 0));
	}

	//重置排序模式及数据。
	public void reloadOrder(){
		String order=playActivity.plOrder;
		if (StringUtil.isNull(playActivity.plOrder) || ORDER_ASC.equals(order)) {
			setArrow2Down();
		} else {
			setArrow2Up();
		}
		tabVideos.clear();
		adapter.clearList();
		adapter.notifyDataSetChanged();
		listView.setHideFooter();
		PlaylistTabLoadTask loadTask = new PlaylistTabLoadTask(this, TYPE_INIT, "", 0,
				false, false, null);
		PlaylistTabLoadTask.setHandler(loadTask, handler);
		loadTask.start();
	}

	/**
	 * The arrow rotates about the X axis between 180 degrees (descending) and 0 degrees
	 * (ascending) over 500 ms.
	 */
	public void setArrow2Down(){
		float from = 180;
		float to = 0;
		ObjectAnimator anim = ObjectAnimator.ofFloat(orderArrow, "rotationX", from, to);
		anim.setDuration(500);
		anim.start();
	}

	public void setArrow2Up(){
		float from = 0;
		float to = 180;
		ObjectAnimator anim = ObjectAnimator.ofFloat(orderArrow, "rotationX", from, to);
		anim.setDuration(500);
		anim.start();
	}

	/**
	 * Records the playing wid on the playlist before the like call; the stored like state decides
	 * whether to like or unlike.
	 */
	private void toggleLike(){
		if(playlist == null){
			return;
		}
		likeChanged = true;
		playlist.lastVideoWid = curVideo == null ? "" : curVideo.wid;
		if(DaoManager.getDao(PlaylistDao.class).liked(playlist.id)){
			PlaylistLikeHelper.unlikePlaylist(getContext(), playlist, refer, this, "");
		}else{
			PlaylistLikeHelper.likePlaylist(getContext(), playlist, refer, this, "");
		}
	}

	/**
	 * Returns the playlist's videos, plus the current video wrapped as a ScanVideo at the end when
	 * one is set.
	 */
	private List<ScanVideo> buildScanVideos() {
		List<ScanVideo> scanVideos = new ArrayList<ScanVideo>();
		if (curVideo == null) {
			scanVideos.addAll(playlist.videos);
		} else {
			scanVideos.addAll(playlist.videos);
			scanVideos.add(new ScanVideo(curVideo));
		}
		return scanVideos;
	}

	@Override
	public void loadPrevious() {
		loadPreviousTab();
	}
	
	@Override
	public void loadNext() {
		loadNextTab();
	}

	private void loadPreviousTab() {
		// Steps to the tab before the first listed video's tab; if that video is in tab 0 (or no
		// tab), the result is -1 and the pull header is closed.
		int currentTab = getTabIndex(adapter.getList().get(0)) - 1;
		if (currentTab <= -1) {
			listView.setHideHeader();
			listView.refreshComplete();
		} else {
			// A cached tab is shown by rebuilding the whole adapter list from every cached tab.
			if (tabVideos.containsKey(currentTab)) {
				adapter.setList(collectAllVideos());
				adapter.notifyDataSetChanged();
				listView.finishLoading();
				listView.setShowFooter();
			} else {
				PlaylistTabLoadTask loadTask = new PlaylistTabLoadTask(this, TYPE_PREV, "", currentTab, false, false, null);
				loadTask.start();
			}
		}
	}

	private void loadNextTab() {
		List<Video> vSets = adapter.getList();
		if (!CommonUtil.isEmpty(vSets)) {
			listView.setShowFooter();
			Video v = vSets.get(vSets.size() - 1);

			// Steps to the tab after the last listed video's tab. Reaching the page count means
			// there is no further tab; 0 means that video was in no tab (-1 + 1).
			int currentTab = getTabIndex(v) + 1;
			if (currentTab == pagesView.getPages().size() || currentTab == 0) {
				listView.finishLoading();
				listView.setHideFooter();
				return;
			}

			if (tabVideos.containsKey(currentTab)) {
				adapter.setList(collectAllVideos());
				adapter.notifyDataSetChanged();
				listView.finishLoading();
				listView.setShowFooter();
			} else {
				PlaylistTabLoadTask loadTask = new PlaylistTabLoadTask(this, TYPE_MORE, "", currentTab, false, false, null);
				loadTask.start();
			}
		}
	}

	/**
	 * Returns the key of the first tab whose list contains v, or -1 when none does.
	 */
	private int getTabIndex(Video v) {
		for (Map.Entry<Integer, List<ScanVideo>> tabs : tabVideos.entrySet()) {
			if (tabs.getValue().contains(v)) {
				return tabs.getKey();
			}
		}
		return -1;
	}

	public TreeMap<Integer, List<ScanVideo>> getTabMap() {
		return tabVideos;
	}

	private OnMenuClickListener menuClickListener;
	public void setOnMenuClickListener(OnMenuClickListener menuClickListener) {
		this.menuClickListener = menuClickListener;
	}
}
