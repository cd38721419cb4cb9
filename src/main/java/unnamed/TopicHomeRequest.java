package unnamed;

import android.view.View;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;

public class TopicHomeRequest extends GsonRequestWrapper {
	final TopicHomeActivity activity;
	private int loadMode = 3;

	@Override
	protected String generalUrl() {
		CommonRequestParams params = new CommonRequestParams();
		params.addParam("childTip", "false");
		params.addParam("refer", TopicHomeActivity.getTopic(activity).cid);
		params.addParam("topicLiked", "true");
		params.addParam("showTopic", "false");
		params.addParam("size", 10);
		if (TopicHomeActivity.getCardContent(activity) != null && loadMode != 2) {
			params.addParam("start", TopicHomeActivity.getCardContent(activity).last_pos);
		}
		params.addParam("lastTime",
		                PrefsUtil.getCommonStringPrefs(
				                "flag_last_request_home_data", ""));

		String query = "http://api.videoapp.example/v4/recommv5/home.json";
		return ApiUrls.buildUrl(params.getParams(), query);
	}

	@Override
	protected void onSuccess(Object response) {
		handleCards((CardContent) response);
	}

	@Override
	protected void onAuthFailure(int statusCode) {

	}

	@Override
	protected void onError(int statusCode, VolleyError error) {
		TopicHomeActivity.setCardContent(activity, null);
		TopicHomeActivity.getListView(activity).setHideFooter();
		TopicHomeActivity.getListView(activity).loadMoreComplete();
		if (loadMode == 2) {
			if (TopicHomeActivity.getAdapter(activity).getCount() == 0) {
				TopicHomeActivity.getListView(activity).setVisibility(View.GONE);
				if (NetworkUtil.isConnected(activity)) {
					TopicHomeActivity.getLoadStatusView(activity).setStatus(4, activity.getRefer());
				} else {
					TopicHomeActivity.getLoadStatusView(activity).setStatus(2, activity.getRefer());
				}
			}
		}
		TopicHomeActivity.getListView(activity).refreshComplete();
	}

	public TopicHomeRequest(TopicHomeActivity activity, int loadMode) {
		this.activity = activity;
		this.loadMode = loadMode;
	}

	protected void handleCards(CardContent cc) {
		TopicHomeActivity.setCardContent(activity, cc);
		if (loadMode == 2) {
			TopicHomeActivity.getListView(activity).loadMoreComplete();
			TopicHomeActivity.getLoadStatusView(activity).setStatus(3, activity.getRefer());
		}
		TopicHomeActivity.getListView(activity).refreshComplete();

		PrefsUtil.saveCommonStringPrefs(
				"flag_last_request_home_data",
				String.valueOf(System.currentTimeMillis()));

		if (TopicHomeActivity.getCardContent(activity) != null && !CommonUtil.isEmpty(TopicHomeActivity.getCardContent(activity).cards)) {
			TopicHomeActivity.getListView(activity).setVisibility(View.VISIBLE);
			if (!"-1".equals(TopicHomeActivity.getCardContent(activity).last_pos)
					&& (loadMode != 2 || TopicHomeActivity.getCardContent(activity).cards.size() >= 10)) {
				TopicHomeActivity.getListView(activity).setShowFooter();
			} else {
				TopicHomeActivity.getListView(activity).setHideFooter();
			}
			if (!CommonUtil.isEmpty(TopicHomeActivity.getCardContent(activity).topics)) {
				TopicDbSaver.saveTopics(TopicHomeActivity.getCardContent(activity).topics, true);
			}

			if (loadMode == 2) {
				//移除广告
				TopicHomeActivity.getNativeResponses(activity).clear();
				TopicHomeActivity.getAdapter(activity).clearAll();
			}

			TopicHomeActivity.getAdapter(activity).addAll(AdManager.getInstance().insertAds(
					activity.getRefer(), TopicHomeActivity.getCardContent(activity).cards, loadMode == 2,
					TopicHomeActivity.getAdapter(activity), TopicHomeActivity.getNativeResponses(activity) == null ? 0 : TopicHomeActivity.getNativeResponses(activity).size()));
			TopicHomeActivity.getAdapter(activity).notifyDataSetChanged();

			if (TopicHomeActivity.getTopic(activity) != null && loadMode == 2
					&& !CommonUtil.isEmpty(TopicHomeActivity.getCardContent(activity).topics)) {
				for (Topic t : TopicHomeActivity.getCardContent(activity).topics) {
					if (t.cid.equals(TopicHomeActivity.getTopic(activity).cid)) {
						TopicHomeActivity.getLikeCountView(activity).setText(
								String.format(activity.getResources().getString(R.string.topic_like_count), CommonUtil.getFilterCount(t.qudanCount)));
						break;
					}
				}
			}
		} else {
			TopicHomeActivity.getListView(activity).setHideFooter();
			if (loadMode == 2) {
				if (TopicHomeActivity.getAdapter(activity).getCount() == 0) {
					TopicHomeActivity.getListView(activity).setVisibility(View.GONE);
					if (NetworkUtil.isConnected(activity)) {
						TopicHomeActivity.getLoadStatusView(activity).setStatus(1, activity.getRefer());
					} else {
						TopicHomeActivity.getLoadStatusView(activity).setStatus(2, activity.getRefer());
					}
				}
			}
		}
	}

	@Override
	protected void onPreExecute() {
		if (loadMode == 2) {
			if (TopicHomeActivity.getAdapter(activity).getCount() == 0) {
				TopicHomeActivity.getLoadStatusView(activity).setStatus(0, activity.getRefer());
			}
			TopicHomeActivity.getListView(activity).setHideFooter();
		}
	}

}
