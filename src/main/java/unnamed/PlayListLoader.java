package unnamed;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.PlaylistsContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.AutoPlayListView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BaseAdShowFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BaseTopicFilterFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.PlayListFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.TopicPlaylistFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 趣单标签：加载喜欢的频道下的趣单，2 第一页，3 下一页；按筛选栏选中的频道(2 全部，3 热门，或某个频道)
 * 话题主页的趣单标签(TopicPlaylistFragment)：加载该话题下的趣单
 */
public class PlayListLoader extends GsonRequestWrapper<PlaylistsContent> {

	private static final int PAGE_SIZE = CommonRequestParams.SIZE_MEDIUM;

	final BaseAdShowFragment fragment;
	final int loadType;

	public PlayListLoader(PlayListFragment fragment, int loadType) {
		this.fragment = fragment;
		this.loadType = loadType;
	}

	public PlayListLoader(TopicPlaylistFragment fragment, int loadType) {
		this.fragment = fragment;
		this.loadType = loadType;
	}

	public void start() {
		start(PlaylistsContent.class);
	}

	private String getSelectedCid() {
		if (fragment instanceof TopicPlaylistFragment) {
			return ((TopicPlaylistFragment) fragment).topic.cid;
		}
		String cid = BaseTopicFilterFragment.getSelectedCid((PlayListFragment) fragment);
		return StringUtil.isNull(cid) ? "2" : cid;
	}

	private PlaylistsContent getContent() {
		if (fragment instanceof TopicPlaylistFragment) {
			return TopicPlaylistFragment.getPlaylistsContent((TopicPlaylistFragment) fragment);
		}
		return ((PlayListFragment) fragment).playlistsContent;
	}

	private void setContent(PlaylistsContent content) {
		if (fragment instanceof TopicPlaylistFragment) {
			TopicPlaylistFragment.setPlaylistsContent((TopicPlaylistFragment) fragment, content);
		} else {
			((PlayListFragment) fragment).playlistsContent = content;
		}
	}

	private LoadStatusView getStatusView() {
		if (fragment instanceof TopicPlaylistFragment) {
			return TopicPlaylistFragment.getStatusView((TopicPlaylistFragment) fragment);
		}
		return PlayListFragment.getStatusView((PlayListFragment) fragment);
	}

	@Override
	protected void onPreExecute() {
		if (loadType == 2 && fragment.adapter.getCount() == 0) {
			getStatusView().setStatus(LoadStatus.STATUS_LOADING, fragment.getRefer());
		}
	}

	@Override
	protected String generalUrl() {
		CommonRequestParams params = new CommonRequestParams();
		params.addParam("cid", getSelectedCid());
		StringBuilder cids = new StringBuilder();
		for (Topic topic : DaoManager.getDao(TopicDao.class).getLikedTopics()) {
			cids.append(cids.length() == 0 ? "" : ",").append(topic.cid);
		}
		params.addParam("cids", cids.toString());
		String start = "0";
		if (loadType == 3 && getContent() != null && StringUtil.isNotNull(getContent().last_pos)) {
			start = getContent().last_pos;
		}
		params.addParam("start", start);
		params.addParam("size", PAGE_SIZE);
		return ApiUrls.buildUrl(params.getParams(), ApiUrls.baseUrl + "v4/topic/likedQudans.json");
	}

	@Override
	protected void onSuccess(PlaylistsContent content) {
		if (fragment.getActivity() == null) {
			return;
		}
		AutoPlayListView listView = fragment.autoPlayListView;
		listView.refreshComplete();
		listView.loadMoreComplete();
		setContent(content);
		List data = new ArrayList();
		if (content != null && !CommonUtil.isEmpty(content.playlists)) {
			data.addAll(content.playlists);
		}
		if (loadType == 2) {
			fragment.fillAds(data);
			fragment.adapter.setTopicCid(getSelectedCid());
			fragment.adapter.setList(data);
		} else {
			fragment.adapter.addItems(fragment.insertAds(data));
		}
		fragment.adapter.notifyDataSetChanged();
		if (loadType == 2) {
			listView.setSelection(0);
		}
		boolean hasMore = content != null && !CommonUtil.isEmpty(content.playlists)
				&& content.playlists.size() >= PAGE_SIZE && !"-1".equals(content.last_pos);
		if (hasMore) {
			listView.setShowFooter();
		} else {
			listView.setHideFooter();
		}
		getStatusView().setStatus(fragment.adapter.getCount() == 0
				? LoadStatus.STATUS_EMPTY : LoadStatus.STATUS_COMPLETION, fragment.getRefer());
	}

	@Override
	protected void onError(int statusCode, VolleyError error) {
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.autoPlayListView.refreshComplete();
		fragment.autoPlayListView.loadMoreComplete();
		if (fragment.adapter.getCount() == 0) {
			boolean connected = NetworkUtil.isConnected(fragment.getActivity());
			getStatusView().setStatus(connected
					? LoadStatus.STATUS_DATA_ERROR : LoadStatus.STATUS_NO_NET, fragment.getRefer());
		} else {
			getStatusView().setStatus(LoadStatus.STATUS_COMPLETION, fragment.getRefer());
		}
	}

	@Override
	protected void onAuthFailure(int statusCode) {
		onError(statusCode, null);
	}
}
