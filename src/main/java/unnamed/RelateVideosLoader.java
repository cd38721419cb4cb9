package unnamed;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.VideosContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.RelateVideosFragment;

import java.util.ArrayList;

/**
 * 播放页相关视频(分页)：2 首页，3 下一页；带趣单时由列表头部展示趣单
 */
public class RelateVideosLoader extends GsonRequestWrapper<VideosContent> {

	final RelateVideosFragment fragment;
	private int loadType;

	public RelateVideosLoader(RelateVideosFragment fragment, int loadType, RelateVideoLoader marker) {
		this(fragment, loadType);
	}

	private RelateVideosLoader(RelateVideosFragment fragment, int loadType) {
		this.fragment = fragment;
		this.loadType = loadType;
	}

	public void start() {
		start(VideosContent.class);
	}

	@Override
	protected String generalUrl() {
		CommonRequestParams params = new CommonRequestParams();
		Video video = RelateVideosFragment.getPlayActivity(fragment).getCurrentVideo();
		params.addParam("wid", video == null ? "" : video.wid);
		params.addParam("size", 10);
		if (loadType == 3 && RelateVideosFragment.getVideosContent(fragment) != null) {
			params.addParam("start", RelateVideosFragment.getVideosContent(fragment).last_pos);
		}
		String order = RelateVideosFragment.getPlayActivity(fragment).plOrder;
		if (StringUtil.isNotNull(order)) {
			params.addParam("order", order);
		}
		return ApiUrls.buildUrl(params.getParams(), "http://video.example/v4/video/vrv.json");
	}

	@Override
	protected void onPreExecute() {
		if (loadType == 2 && fragment.adapter.getCount() == 0) {
			fragment.setStatus(LoadStatus.STATUS_LOADING, "pplays");
		}
	}

	@Override
	protected void onSuccess(VideosContent content) {
		RelateVideosFragment.setVideosContent(fragment, content);
		RelateVideosFragment.getListView(fragment).refreshComplete();
		RelateVideosFragment.getListView(fragment).loadMoreComplete();
		if (content == null || CommonUtil.isEmpty(content.videos)) {
			RelateVideosFragment.getListView(fragment).setHideFooter();
			if (loadType == 2) {
				fragment.adapter.setList(new ArrayList<Video>());
				fragment.adapter.notifyDataSetChanged();
				fragment.setStatus(LoadStatus.STATUS_EMPTY, "pplays");
			}
			return;
		}
		TopicDbSaver.saveTopics(content.topics, false);
		if (loadType == 2) {
			fragment.adapter.setList(new ArrayList<Video>(content.videos));
		} else {
			fragment.adapter.addItems(content.videos);
		}
		fragment.adapter.notifyDataSetChanged();
		fragment.setStatus(LoadStatus.STATUS_COMPLETION, "pplays");
		if ("-1".equals(content.last_pos)) {
			RelateVideosFragment.getListView(fragment).setHideFooter();
		} else {
			RelateVideosFragment.getListView(fragment).setShowFooter();
		}
		RelateVideosFragment.showPage(fragment, loadType);
	}

	@Override
	protected void onError(int statusCode, VolleyError error) {
		onAuthFailure(statusCode);
	}

	@Override
	protected void onAuthFailure(int statusCode) {
		RelateVideosFragment.getListView(fragment).refreshComplete();
		RelateVideosFragment.getListView(fragment).loadMoreComplete();
		RelateVideosFragment.getListView(fragment).setHideFooter();
		if (loadType == 2 && fragment.adapter.getCount() == 0) {
			fragment.setStatus(NetworkUtil.isConnected(RelateVideosFragment.getPlayActivity(fragment))
					? LoadStatus.STATUS_DATA_ERROR : LoadStatus.STATUS_NO_NET, "pplays");
		}
	}
}
