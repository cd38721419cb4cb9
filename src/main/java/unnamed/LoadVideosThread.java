package unnamed;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.VideosContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.AutoPlayListView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BaseAdShowFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BaseTopicFilterFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.LikeFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.TopicVideosFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频标签：加载喜欢的频道下的视频，2 第一页，3 下一页；按筛选栏选中的频道(2 全部，3 热门，或某个频道)
 * 话题主页的视频标签(TopicVideosFragment)：加载该话题下的视频
 */
public class LoadVideosThread extends GsonRequestWrapper<VideosContent> {

	private static final int PAGE_SIZE = CommonRequestParams.SIZE_MEDIUM;

	final BaseAdShowFragment fragment;
	final int action;

	public LoadVideosThread(LikeFragment fragment, int action) {
		this.fragment = fragment;
		this.action = action;
	}

	public LoadVideosThread(TopicVideosFragment fragment, int action) {
		this.fragment = fragment;
		this.action = action;
	}

	public void start() {
		start(VideosContent.class);
	}

	private String getSelectedCid() {
		if (fragment instanceof TopicVideosFragment) {
			return ((TopicVideosFragment) fragment).topic.cid;
		}
		String cid = BaseTopicFilterFragment.getSelectedCid((LikeFragment) fragment);
		return StringUtil.isNull(cid) ? "2" : cid;
	}

	private VideosContent getContent() {
		if (fragment instanceof TopicVideosFragment) {
			return ((TopicVideosFragment) fragment).videosContent;
		}
		return ((LikeFragment) fragment).videosContent;
	}

	private void setContent(VideosContent content) {
		if (fragment instanceof TopicVideosFragment) {
			((TopicVideosFragment) fragment).videosContent = content;
		} else {
			((LikeFragment) fragment).videosContent = content;
		}
	}

	private LoadStatusView getStatusView() {
		if (fragment instanceof TopicVideosFragment) {
			return TopicVideosFragment.getStatusView((TopicVideosFragment) fragment);
		}
		return LikeFragment.getStatusView((LikeFragment) fragment);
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
		if (action == 3 && getContent() != null && StringUtil.isNotNull(getContent().last_pos)) {
			start = getContent().last_pos;
		}
		params.addParam("start", start);
		params.addParam("size", PAGE_SIZE);
		return ApiUrls.buildUrl(params.getParams(), ApiUrls.baseUrl + "v4/topic/likedVideos.json");
	}

	@Override
	protected void onSuccess(VideosContent content) {
		if (fragment.getActivity() == null || fragment.adapter == null) {
			return;
		}
		AutoPlayListView listView = fragment.autoPlayListView;
		listView.refreshComplete();
		listView.loadMoreComplete();
		setContent(content);
		List data = new ArrayList();
		if (content != null && !CommonUtil.isEmpty(content.videos)) {
			data.addAll(content.videos);
		}
		if (action == 2) {
			fragment.fillAds(data);
			fragment.adapter.setTopicCid(getSelectedCid());
			fragment.adapter.setList(data);
		} else {
			fragment.adapter.addItems(fragment.insertAds(data));
		}
		fragment.adapter.notifyDataSetChanged();
		if (action == 2) {
			listView.setSelection(0);
			// 列表显示后开始自动预览
			fragment.handler.sendEmptyMessageDelayed(AdShowHandler.MSG_SHOW, 100);
		}
		boolean hasMore = content != null && !CommonUtil.isEmpty(content.videos)
				&& content.videos.size() >= PAGE_SIZE && !"-1".equals(content.last_pos);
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
		if (fragment.getActivity() == null || fragment.adapter == null) {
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
		if (action == 2 && fragment instanceof LikeFragment) {
			LikeFragment.showOfflineDialog((LikeFragment) fragment);
		}
	}

	@Override
	protected void onAuthFailure(int statusCode) {
		onError(statusCode, null);
	}
}
