package unnamed;

import android.view.View;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicSearchActivity;

/**
 * 频道搜索页：加载全部频道列表
 */
public class LoadTopicsTask extends GsonRequestWrapper<TopicContent> {
	final TopicSearchActivity activity;

	private LoadTopicsTask(TopicSearchActivity activity) {
		this.activity = activity;
	}

	public LoadTopicsTask(TopicSearchActivity activity, Object marker) {
		this(activity);
	}

	public void start() {
		start(TopicContent.class);
	}

	@Override
	protected String generalUrl() {
		CommonRequestParams params = new CommonRequestParams();
		return ApiUrls.buildUrl(params.getParams(), ApiUrls.rootTopicsUrl);
	}

	@Override
	protected void onPreExecute() {
		if (TopicSearchActivity.getTopicAdapter(activity).getCount() == 0) {
			TopicSearchActivity.getStatusView(activity).setVisibility(View.VISIBLE);
			TopicSearchActivity.getStatusView(activity).setStatus(LoadStatus.STATUS_LOADING, activity.getRefer());
		}
	}

	@Override
	protected void onSuccess(TopicContent content) {
		if (activity.isFinishing()) {
			return;
		}
		TopicSearchActivity.getTopicList(activity).refreshComplete();
		if (content != null && !CommonUtil.isEmpty(content.topics)) {
			TopicDbSaver.saveTopics(content.topics, true);
			TopicSearchActivity.getTopicAdapter(activity).setItems(content.topics);
			TopicSearchActivity.getTopicAdapter(activity).notifyDataSetChanged();
		}
		boolean empty = TopicSearchActivity.getTopicAdapter(activity).getCount() == 0;
		TopicSearchActivity.getTopicList(activity).setVisibility(empty ? View.GONE : View.VISIBLE);
		TopicSearchActivity.getStatusView(activity).setStatus(empty ? LoadStatus.STATUS_EMPTY : LoadStatus.STATUS_COMPLETION, activity.getRefer());
	}

	@Override
	protected void onError(int statusCode, VolleyError error) {
		if (activity.isFinishing()) {
			return;
		}
		TopicSearchActivity.getTopicList(activity).refreshComplete();
		if (TopicSearchActivity.getTopicAdapter(activity).getCount() == 0) {
			TopicSearchActivity.getStatusView(activity).setVisibility(View.VISIBLE);
			TopicSearchActivity.getStatusView(activity).setStatus(NetworkUtil.isConnected(activity)
					? LoadStatus.STATUS_DATA_ERROR : LoadStatus.STATUS_NO_NET, activity.getRefer());
		}
	}

	@Override
	protected void onAuthFailure(int statusCode) {
		onError(statusCode, null);
	}
}
