/*
 * Fetches recommended topics through a Gson request wrapper and writes them into a card view.
 * generalUrl builds the request address and takes an optional cid from the hosting activity.
 * onSuccess casts the parsed data and passes it to updateTopics, which refreshes the card's title,
 * adapter items and list. Success, auth failure and error all end by stopping the view's rotation.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.UserRecommendActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardRecommTopicsView;

/**
 * 话题推荐接口调用
 */
public class CardRecommTopicsRequest extends GsonRequestWrapper {
	final CardRecommTopicsView cardView;

	public CardRecommTopicsRequest(CardRecommTopicsView cardView) {
		this.cardView = cardView;
	}

	@Override
	protected void onSuccess(Object data) {
		TopicContent mTopicContent = (TopicContent) data;
		updateTopics(mTopicContent);
	}

	@Override
	protected String generalUrl() {
		CommonRequestParams crp = new CommonRequestParams();
		if(cardView.getContext() instanceof UserRecommendActivity) {
			String cid = ((UserRecommendActivity)cardView.getContext()).getCid();
			// A cid that StringUtil treats as null, or that equals "2" or "3", is left off, so the
			// endpoint is queried without a cid.
			if(!StringUtil.isNull(cid) && !"2".equals(cid) && !"3".equals(cid)) {
				crp.addParam("cid", cid);
			}
		}
		String url = ApiUrls.buildUrl(crp.getParams(), "http://video.example/v4/topic/recommTopics.json");
		return url;
	}

	@Override
	protected void onAuthFailure(int arg0) {
		CardRecommTopicsView.stopRotate(cardView);
	}

	@Override
	protected void onError(int arg0, VolleyError arg1) {
		CardRecommTopicsView.stopRotate(cardView);
	}

	protected void updateTopics(TopicContent topicContent) {
		// A null response or an empty topic list leaves the card's title, adapter and list as they
		// were.
		if(topicContent != null && !CommonUtil.isEmpty(topicContent.topics)) {
			cardView.card.title = topicContent.title;
			CardRecommTopicsView.getTitle(cardView).setText(cardView.card.title);
			CardRecommTopicsView.getAdapter(cardView).setItems(topicContent.topics);
			cardView.card.setCardTopics(topicContent.topics);
			CardRecommTopicsView.getListView(cardView).setAdapter(CardRecommTopicsView.getAdapter(cardView));
		}
		// This runs whether or not topics were applied, so rotation also stops on empty data.
		CardRecommTopicsView.stopRotate(cardView);
	}
}
