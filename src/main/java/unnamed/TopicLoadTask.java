package unnamed;

import android.os.AsyncTask;

import com.belvilor.android.framework.ServiceManager;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.invite.InviteAcceptSelectActivity;

/**
 * 拒绝推荐后选择感兴趣的类型：加载一批推荐话题，"换一批"时从上一批的last_pos接着取
 */
public class TopicLoadTask extends AsyncTask<Void, Void, TopicContent> {

	private static final int PAGE_SIZE = 9;

	final InviteAcceptSelectActivity activity;
	private String group = "0";

	public TopicLoadTask(InviteAcceptSelectActivity activity, Object marker) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		InviteAcceptSelectActivity.setLoading(activity, true);
		TopicContent last = InviteAcceptSelectActivity.getTopicContent(activity);
		if (last != null && StringUtil.isNotNull(last.last_pos)) {
			group = last.last_pos;
		}
	}

	@Override
	protected TopicContent doInBackground(Void... params) {
		CommonRequestParams crp = new CommonRequestParams();
		crp.addParam("group", group);
		crp.addParam("topicSize", PAGE_SIZE);
		String response = ServiceManager.getNetworkService().getSync(ApiUrls.buildUrl(crp.getParams(), ApiUrls.recommV5TopicsUrl));
		return response == null ? null : JsonUtil.fromJson(response, TopicContent.class);
	}

	@Override
	protected void onPostExecute(TopicContent content) {
		if (activity.isFinishing()) {
			return;
		}
		InviteAcceptSelectActivity.setLoading(activity, false);
		if (content != null && !CommonUtil.isEmpty(content.topics)) {
			InviteAcceptSelectActivity.setTopicContent(activity, content);
			TopicGridAdapter adapter = InviteAcceptSelectActivity.getAdapter(activity);
			adapter.setItems(content.topics);
			adapter.notifyDataSetChanged();
		}
	}
}
