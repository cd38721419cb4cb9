package unnamed;

import android.os.Handler;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.ScanVideo;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.PlaylistVideosContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.HorizontalScrollPageView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.PlaylistView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放页趣单列表按分页加载视频：1 首次(有wid时取它所在的页)，2 前一页，3 后一页。
 * 设了handler时，加载完把该页第一个视频交给handler播放
 */
public class PlaylistTabLoadTask extends GsonRequestWrapper<PlaylistVideosContent> {

	private static final int TYPE_INIT = 1;

	final PlaylistView view;
	private final int loadType;
	private final String wid;
	private final int tab;
	private final boolean autoScroll;
	private final boolean loadPrev;
	private Handler handler;

	public PlaylistTabLoadTask(PlaylistView view, int loadType, String wid, int tab, boolean autoScroll, boolean loadPrev,
			PlaylistRequestTag tag) {
		this.view = view;
		this.loadType = loadType;
		this.wid = wid;
		this.tab = tab;
		this.autoScroll = autoScroll;
		this.loadPrev = loadPrev;
	}

	public static void setHandler(PlaylistTabLoadTask task, Handler handler) {
		task.handler = handler;
	}

	public void start() {
		start(PlaylistVideosContent.class);
	}

	@Override
	protected void onPreExecute() {
		if (loadType == TYPE_INIT && PlaylistView.getAdapter(view).getCount() == 0) {
			PlaylistView.updateStatus(view, LoadStatus.STATUS_LOADING, PlaylistView.getRefer(view));
		}
	}

	@Override
	protected String generalUrl() {
		// 首次带wid时不指定分页，由服务器返回wid所在的页
		return PlaylistView.requestVideosUrl(view, wid, loadType == TYPE_INIT && StringUtil.isNotNull(wid) ? -1 : tab);
	}

	@Override
	protected void onSuccess(PlaylistVideosContent content) {
		ScrollOverListView listView = PlaylistView.getListView(view);
		listView.refreshComplete();
		listView.finishLoading();
		PlaylistView.setSorting(view, false);
		if (content == null || CommonUtil.isEmpty(content.videos)) {
			if (PlaylistView.getAdapter(view).getCount() == 0) {
				PlaylistView.updateStatus(view, LoadStatus.STATUS_EMPTY, PlaylistView.getRefer(view));
			}
			return;
		}
		TopicDbSaver.saveTopics(content.topics, false);
		int tabIndex = loadType == TYPE_INIT ? content.currentTab : tab;
		if (loadType == TYPE_INIT) {
			view.tabVideos.clear();
		}
		view.tabVideos.put(tabIndex, content.videos);
		PlaylistView.setVideosContent(view, content);

		HorizontalScrollPageView pagesView = PlaylistView.getPagesView(view);
		pagesView.setPageList(content.tabs);
		pagesView.setPage(tabIndex);
		pagesView.loadPages();

		List<Video> videos = new ArrayList<Video>();
		for (List<ScanVideo> tabVideos : view.tabVideos.values()) {
			videos.addAll(tabVideos);
		}
		PlaylistView.getAdapter(view).setList(videos);
		PlaylistView.getAdapter(view).notifyDataSetChanged();
		if (content.tabs != null && tabIndex < content.tabs.size() - 1) {
			listView.setShowFooter();
		} else {
			listView.setHideFooter();
		}
		PlaylistView.updateStatus(view, LoadStatus.STATUS_COMPLETION, PlaylistView.getRefer(view));
		PlaylistView.scrollAfterLoad(view, autoScroll, loadPrev, tabIndex);

		PlayList playlist = view.getCurrentPlaylist();
		if (handler != null && playlist != null) {
			if (playlist.videos == null) {
				playlist.videos = new ArrayList<ScanVideo>();
			}
			playlist.videos.clear();
			playlist.videos.add(content.videos.get(0));
			handler.sendMessage(handler.obtainMessage(0, playlist));
		}
	}

	@Override
	protected void onAuthFailure(int statusCode) {
		onError(statusCode, null);
	}

	@Override
	protected void onError(int statusCode, VolleyError error) {
		PlaylistView.getListView(view).refreshComplete();
		PlaylistView.getListView(view).finishLoading();
		PlaylistView.setSorting(view, false);
		if (PlaylistView.getAdapter(view).getCount() == 0) {
			PlaylistView.updateStatus(view, NetworkUtil.isConnected(view.getContext())
					? LoadStatus.STATUS_DATA_ERROR : LoadStatus.STATUS_NO_NET, PlaylistView.getRefer(view));
		}
	}
}
