package unnamed;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicSearchResultActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道搜索结果：按关键字搜索频道，或列出某个频道下的子频道(2 第一页，3 下一页)
 */
public class TopicSearchTask extends GsonRequestWrapper<TopicContent> {
	private static final int PAGE_SIZE = 20;

	final TopicSearchResultActivity activity;
	final int action;

	private TopicSearchTask(TopicSearchResultActivity activity, int action) {
		this.activity = activity;
		this.action = action;
	}

	public TopicSearchTask(TopicSearchResultActivity activity, int action, Object marker) {
		this(activity, action);
	}

	public void start() {
		start(TopicContent.class);
	}

	@Override
	protected String generalUrl() {
		CommonRequestParams params = new CommonRequestParams();
		Topic topic = TopicSearchResultActivity.getTopic(activity);
		if (topic != null) {
			params.addParam("cid", topic.cid);
		} else {
			params.addParam("q", TopicSearchResultActivity.getKeyword(activity));
		}
		TopicContent last = TopicSearchResultActivity.getContent(activity);
		params.addParam("start", action == 3 && last != null && StringUtil.isNotNull(last.last_pos) ? last.last_pos : "0");
		params.addParam("size", PAGE_SIZE);
		return ApiUrls.buildUrl(params.getParams(), ApiUrls.rootTopicsUrl);
	}

	@Override
	protected void onPreExecute() {
		if (action == 2 && TopicSearchResultActivity.getAdapter(activity).getCount() == 0) {
			TopicSearchResultActivity.getLoadStatusView(activity).setStatus(LoadStatus.STATUS_LOADING, activity.getRefer());
		}
	}

	@Override
	protected void onSuccess(TopicContent content) {
		if (activity.isFinishing()) {
			return;
		}
		TopicSearchResultActivity.setContent(activity, content);
		TopicSearchResultActivity.getListView(activity).refreshComplete();
		TopicSearchResultActivity.getListView(activity).loadMoreComplete();
		List<Topic> topics = content == null || content.topics == null ? new ArrayList<Topic>() : content.topics;
		TopicDbSaver.saveTopics(topics, true);
		if (action == 2) {
			TopicSearchResultActivity.getAdapter(activity).setItems(topics);
		} else {
			TopicSearchResultActivity.getAdapter(activity).addItems(topics);
		}
		TopicSearchResultActivity.getAdapter(activity).notifyDataSetChanged();

		String keyword = TopicSearchResultActivity.getKeyword(activity);
		if (TopicSearchResultActivity.getTopic(activity) == null) {
			// 关键字搜索：结果下方可去搜视频或反馈新频道
			TopicSearchResultActivity.getListView(activity).setHideFooter();
			TopicSearchResultActivity.getFooterView(activity).updateTopicState(keyword, topics);
			TopicSearchResultActivity.getLoadStatusView(activity).setStatus(LoadStatus.STATUS_COMPLETION, activity.getRefer());
		} else {
			if (!CommonUtil.isEmpty(topics) && content != null && !"-1".equals(content.last_pos)) {
				TopicSearchResultActivity.getListView(activity).setShowFooter();
			} else {
				TopicSearchResultActivity.getListView(activity).setHideFooter();
			}
			TopicSearchResultActivity.getLoadStatusView(activity).setStatus(TopicSearchResultActivity.getAdapter(activity).getCount() == 0
					? LoadStatus.STATUS_EMPTY : LoadStatus.STATUS_COMPLETION, activity.getRefer());
		}
	}

	@Override
	protected void onError(int statusCode, VolleyError error) {
		if (activity.isFinishing()) {
			return;
		}
		TopicSearchResultActivity.getListView(activity).refreshComplete();
		TopicSearchResultActivity.getListView(activity).loadMoreComplete();
		if (TopicSearchResultActivity.getAdapter(activity).getCount() == 0) {
			TopicSearchResultActivity.getLoadStatusView(activity).setStatus(NetworkUtil.isConnected(activity)
					? LoadStatus.STATUS_DATA_ERROR : LoadStatus.STATUS_NO_NET, activity.getRefer());
		} else {
			TopicSearchResultActivity.getLoadStatusView(activity).setStatus(LoadStatus.STATUS_COMPLETION, activity.getRefer());
		}
	}

	@Override
	protected void onAuthFailure(int statusCode) {
		onError(statusCode, null);
	}
}
