/*
 * Volley Gson request that fetches recommendation cards and drives UserRecommendActivity's list,
 * footer and load-status view through the request lifecycle. The constructor stores the page value
 * on the activity, and onPreExecute, onError and handleContent branch on that shared value. Pages
 * 2 and 4 replace the list and other values append to it, while page 4 also clears the rows before
 * loading. generalUrl reads the previous response's last_pos and the last success time saved in
 * prefs. The activity's loading flag is set on start and cleared on success or error.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.UserRecommendActivity;

/**
 * 首页推荐数据加载
 */
public class HomeRecommendRequest extends GsonRequestWrapper<CardContent> {

    final UserRecommendActivity activity;

    /**
     * The page is written to the activity rather than kept here, so each callback below reads
     * whatever page the activity holds at that moment.
     */
    public HomeRecommendRequest(UserRecommendActivity activity, int page) {
        this.activity = activity;
        UserRecommendActivity.setPage(activity, page);
    }

    @Override
    protected void onPreExecute() {
        UserRecommendActivity.setLoading(activity,true);
        // Page 4 empties the visible list before the request runs, so its results replace the old
        // rows instead of appending to them.
        if(UserRecommendActivity.getPage(activity) == 4){
            activity.adapter.clearItems();
            activity.adapter.notifyDataSetChanged();
            activity.listView.setHideFooter();
        }
        // For page 2 the status view is set only when there are no rows yet, so existing rows stay
        // visible. Page 4 always sets it because its rows were just cleared.
        if(UserRecommendActivity.getPage(activity) == 2){
            if (activity.adapter.getCount() == 0) {
                activity.loadStatusView.setStatus(0, "phome");
            }
            activity.listView.setHideFooter();
        } else if(UserRecommendActivity.getPage(activity) == 4){
            activity.loadStatusView.setStatus(0, "phome");
        }
    }

    @Override
    protected void onAuthFailure(int statusCode) {
    }

    @Override
    protected void onError(int statusCode, VolleyError error) {
        activity.listView.refreshComplete();
        activity.listView.loadMoreComplete();
        // Status 3 is set first and then overridden below for page 2 with an empty list, and for
        // page 4. The override uses 1 when NetworkUtil reports a connection and 2 otherwise.
        activity.loadStatusView.setStatus(3, "phome");
        UserRecommendActivity.setLoading(activity,false);
        activity.listView.setHideFooter();
        if(UserRecommendActivity.getPage(activity) == 2 && activity.adapter.getCount() == 0){
            activity.loadStatusView.setStatus(NetworkUtil.isConnected(activity) ? 1 : 2, "phome");
        }
        if(UserRecommendActivity.getPage(activity) == 4 && activity.adapter != null){
            activity.adapter.clearItems();
            activity.adapter.notifyDataSetChanged();
            activity.loadStatusView.setStatus(NetworkUtil.isConnected(activity) ? 1 : 2, "phome");
        }
    }

    @Override
    protected void onSuccess(CardContent content) {
        handleContent(content);
    }

    protected void handleContent(CardContent content) {
        UserRecommendActivity.setCardContent(activity,content);
        UserRecommendActivity.setLoading(activity,false);
        activity.listView.refreshComplete();
        activity.listView.loadMoreComplete();
        // Saves this success time; generalUrl sends it as lastTime on the next request.
        PrefsUtil.saveCommonStringPrefs("flag_last_request_home_data",String.valueOf(System.currentTimeMillis()));

        if(UserRecommendActivity.getPage(activity) == 2 || UserRecommendActivity.getPage(activity) == 4){
            activity.loadStatusView.setStatus(3, "phome");
        }

        // Null content or an empty card list hides the footer. Page 4 then clears the rows and
        // shows status 1; page 2 shows status 1 only if the list is already empty.
        if(UserRecommendActivity.getCardContent(activity) == null || CommonUtil.isEmpty(UserRecommendActivity.getCardContent(activity).cards)){
            activity.listView.setHideFooter();
            if(UserRecommendActivity.getPage(activity) == 2 && activity.adapter.getCount() == 0){
                activity.loadStatusView.setStatus(1, "phome");
            }
            if(UserRecommendActivity.getPage(activity) == 4) {
                activity.adapter.clearItems();
                activity.adapter.notifyDataSetChanged();
                activity.loadStatusView.setStatus(1, "phome");
            }
        }else {
            // A last_pos of "-1" hides the footer. Any other value shows the footer and is later
            // sent as start by generalUrl when the page is 3.
            if("-1".equals(UserRecommendActivity.getCardContent(activity).last_pos)){
                activity.listView.setHideFooter();
            }else {
                activity.listView.setShowFooter();
            }
            if(CommonUtil.isEmpty(UserRecommendActivity.getCardContent(activity).cards)){
                return;
            }

            if(!CommonUtil.isEmpty(UserRecommendActivity.getCardContent(activity).topics)){
                TopicDbSaver.saveTopics(UserRecommendActivity.getCardContent(activity).topics, true);
            }
            // Tags the adapter with the current cid, or with an empty string when
            // StringUtil.isNotNull rejects it.
            activity.adapter.setTag(StringUtil.isNotNull(UserRecommendActivity.getCid(activity)) ? UserRecommendActivity.getCid(activity) : "");
            if(UserRecommendActivity.getPage(activity) == 2 || UserRecommendActivity.getPage(activity) == 4){
                // For pages 2 and 4 the ad list is cleared just before mixing, so the count passed
                // to mixAdCards there is 0. Other pages pass the current ad count and append the
                // mixed cards.
                UserRecommendActivity.getAdResponses(activity).clear();
                activity.adapter.setItems(TaskManager.getInstance().mixAdCards("phome", UserRecommendActivity.getCardContent(activity).cards, true, activity.adapter, UserRecommendActivity.getAdResponses(activity) == null ? 0 : UserRecommendActivity.getAdResponses(activity).size()));
            }else {
                activity.adapter.addItems(TaskManager.getInstance().mixAdCards("phome", UserRecommendActivity.getCardContent(activity).cards, false, activity.adapter, UserRecommendActivity.getAdResponses(activity) == null ? 0 : UserRecommendActivity.getAdResponses(activity).size()));
            }
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected String generalUrl() {
        CommonRequestParams rp = new CommonRequestParams();
        // Asks for ten cards per request, with topics excluded.
        rp.addParam("size", 10);
        rp.addParam("showTopic", "false");
        // Only page 3 continues from the previous response's last_pos. Other pages, or a null
        // cached response, omit start.
        if(UserRecommendActivity.getCardContent(activity) != null && UserRecommendActivity.getPage(activity) == 3)
            rp.addParam("start", UserRecommendActivity.getCardContent(activity).last_pos);
        // lastTime is the value handleContent saved on the previous success, or an empty string
        // before any success.
        rp.addParam("lastTime", PrefsUtil.getCommonStringPrefs("flag_last_request_home_data", ""));
        if(!StringUtil.isNull(UserRecommendActivity.getCid(activity))){
            rp.addParam("refer",UserRecommendActivity.getCid(activity));
        }
        return ApiUrls.buildUrl(rp.getParams(), "http://video.example/v4/recommv5/home.json");
    }
}
