/*
 * Builds and handles paged requests for a topic's home card feed, serving either a
 * TopicHomeActivity or a TopicHomeFragment host, with the private accessors reading and writing
 * state on whichever host is set. onPreExecute may show a loading status, generalUrl builds the
 * query from the host's current CardContent, and the response goes to handleCards on success or
 * onError on failure. Mode 2 rebuilds the list from scratch, while other modes append using the
 * previous response's last_pos as a cursor. A shared preference holds the time of the last
 * successful load and is sent with the next request.
 */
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
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.TopicHomeFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

public class TopicHomeRequest extends GsonRequestWrapper {
	final TopicHomeActivity activity;
	// 话题主页的 fragment 形式 (TopicHomeFragment) 时不为空
	final TopicHomeFragment fragment;
	/**
	 * Both constructors overwrite this default.
	 */
	private int loadMode = 3;

	@Override
	protected String generalUrl() {
		CommonRequestParams params = new CommonRequestParams();
		params.addParam("childTip", "false");
		params.addParam("refer", topic().cid);
		params.addParam("topicLiked", "true");
		params.addParam("showTopic", "false");
		params.addParam("size", 10);
		// Mode 2 omits start so the feed begins again; onError nulls the content, so an append
		// after a failure also sends no start.
		if (cardContent() != null && loadMode != 2) {
			params.addParam("start", cardContent().last_pos);
		}
		// Empty until handleCards first stores a success timestamp.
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
		setCardContent(null);
		listView().setHideFooter();
		listView().loadMoreComplete();
		// Status changes only for mode 2 with an empty adapter, so earlier items stay visible
		// after a failed append.
		if (loadMode == 2) {
			if (adapter().getCount() == 0) {
				listView().setVisibility(View.GONE);
				if (NetworkUtil.isConnected(activity)) {
					statusView().setStatus(4, activity.getRefer());
				} else {
					statusView().setStatus(2, activity.getRefer());
				}
			}
		}
		listView().refreshComplete();
	}

	public TopicHomeRequest(TopicHomeActivity activity, int loadMode) {
		this.activity = activity;
		this.fragment = null;
		this.loadMode = loadMode;
	}

	public TopicHomeRequest(TopicHomeFragment fragment, int loadMode) {
		this.activity = TopicHomeFragment.getHomeActivity(fragment);
		this.fragment = fragment;
		this.loadMode = loadMode;
	}

	private Topic topic() {
		// Each accessor prefers the fragment when it is set, otherwise it reads through the
		// activity's static accessors.
		return fragment != null ? fragment.topic : TopicHomeActivity.getTopic(activity);
	}

	private CardContent cardContent() {
		return fragment != null ? fragment.cardContent : TopicHomeActivity.getCardContent(activity);
	}

	private void setCardContent(CardContent cc) {
		if (fragment != null) {
			fragment.cardContent = cc;
		} else {
			TopicHomeActivity.setCardContent(activity, cc);
		}
	}

	private ScrollOverListView listView() {
		return fragment != null ? TopicHomeFragment.getListView(fragment) : TopicHomeActivity.getListView(activity);
	}

	private CardContentAdapter adapter() {
		return fragment != null ? TopicHomeFragment.getAdapter(fragment) : TopicHomeActivity.getAdapter(activity);
	}

	private LoadStatusView statusView() {
		return fragment != null ? TopicHomeFragment.getStatusView(fragment) : TopicHomeActivity.getLoadStatusView(activity);
	}

	protected void handleCards(CardContent cc) {
		setCardContent(cc);
		listView().loadMoreComplete();
		if (loadMode == 2) {
			// Set before the cards are checked; an empty result then overrides this status in the
			// else branch below.
			statusView().setStatus(3, activity.getRefer());
		}
		listView().refreshComplete();

		PrefsUtil.saveCommonStringPrefs(
				"flag_last_request_home_data",
				String.valueOf(System.currentTimeMillis()));

		if (cardContent() != null && !CommonUtil.isEmpty(cardContent().cards)) {
			listView().setVisibility(View.VISIBLE);
			// The footer is shown when another page exists, and in mode 2 only if a full page of
			// 10 came back. For example, mode 2 with 7 cards and last_pos "20" hides it; an append
			// with 3 cards and the same last_pos shows it.
			if (!"-1".equals(cardContent().last_pos)
					&& (loadMode != 2 || cardContent().cards.size() >= 10)) {
				listView().setShowFooter();
			} else {
				listView().setHideFooter();
			}
			if (!CommonUtil.isEmpty(cardContent().topics)) {
				TopicDbSaver.saveTopics(cardContent().topics, true);
			}

			if (loadMode == 2) {
				//移除广告
				if (fragment == null) {
					// Native responses live only on the activity, so the fragment path has nothing
					// to clear.
					TopicHomeActivity.getNativeResponses(activity).clear();
				}
				adapter().clearItems();
			}

			// The last argument is 0 for a fragment or a null response list, otherwise the list's
			// size.
			adapter().addItems(AdManager.getInstance().insertAds(
					activity.getRefer(), cardContent().cards, loadMode == 2,
					adapter(), fragment != null || TopicHomeActivity.getNativeResponses(activity) == null ? 0 : TopicHomeActivity.getNativeResponses(activity).size()));
			adapter().notifyDataSetChanged();

			// Runs only for the activity on mode 2, stopping at the first topic whose cid matches
			// the current topic.
			if (fragment == null && topic() != null && loadMode == 2
					&& !CommonUtil.isEmpty(cardContent().topics)) {
				for (Topic t : cardContent().topics) {
					if (t.cid.equals(topic().cid)) {
						TopicHomeActivity.getLikeCountView(activity).setText(
								String.format(activity.getResources().getString(R.string.topic_like_count), CommonUtil.getFilterCount(t.qudanCount)));
						break;
					}
				}
			}
		} else {
			listView().setHideFooter();
			if (loadMode == 2) {
				if (adapter().getCount() == 0) {
					listView().setVisibility(View.GONE);
					if (NetworkUtil.isConnected(activity)) {
						statusView().setStatus(1, activity.getRefer());
					} else {
						statusView().setStatus(2, activity.getRefer());
					}
				}
			}
		}
	}

	@Override
	protected void onPreExecute() {
		// Appends show no loading status, and the footer stays as the previous load left it.
		if (loadMode == 2) {
			if (adapter().getCount() == 0) {
				statusView().setStatus(0, activity.getRefer());
			}
			listView().setHideFooter();
		}
	}

}
