/*
 * Loads a fresh batch of recommended topics for a new-user card. onPreExecute starts the card's
 * spinning animation, and both the success path and onError stop it. The request URL carries the
 * card's current refer as group and asks for three topics. It also adds the cid when the card sits
 * in UserRecommendActivity.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.UserRecommendActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardRecommTopicsForNewUserView;

public class RecommTopicsRequest extends GsonRequestWrapper {
    final CardRecommTopicsForNewUserView view;

    public RecommTopicsRequest(CardRecommTopicsForNewUserView view) {
        this.view = view;
    }

    @Override
    protected void onSuccess(Object data) {
        onContentLoaded((TopicContent) data);
    }

    @Override
    protected void onAuthFailure(int errorCode) {

    }

    @Override
    protected void onPreExecute() {
        CardRecommTopicsForNewUserView.startRotate(view);
    }

    @Override
    protected void onError(int errorCode, VolleyError error) {
        CardRecommTopicsForNewUserView.stopRotate(view);
    }

    @Override
    protected String generalUrl() {
        CommonRequestParams params = new CommonRequestParams();
        params.addParam("group", CardRecommTopicsForNewUserView.getRefer(view));
        params.addParam("topicSize", 3);
        if (view.activity instanceof UserRecommendActivity) {
            params.addParam("cid", ((UserRecommendActivity) view.activity).getCid());
        }

        return ApiUrls.buildUrl(params.getParams(), "http://app.example/v4/recommv5/topics.json");
    }


    /**
     * Only a non-empty topic list replaces the card's topics and title and triggers a redraw.
     * last_pos then becomes the refer for the next request, so repeated loads move on through the
     * results. An empty or null result only stops the spinner and keeps the old refer.
     */
    protected void onContentLoaded(TopicContent content) {
        CardRecommTopicsForNewUserView.stopRotate(view);
        if (content != null && !CommonUtil.isEmpty(content.topics)) {
            view.card.setCardTopics(content.topics);
            view.card.title = content.title;

            CardRecommTopicsForNewUserView.refreshTopics(view);

            CardRecommTopicsForNewUserView.setRefer(view, content.last_pos);
        }
    }
}
