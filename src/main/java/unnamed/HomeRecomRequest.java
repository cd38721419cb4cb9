/*
 * Requests the home recommendation feed and applies the result to the fragment's list, adapter and
 * load-status view. loadType 2 is a fresh load whose cards replace the adapter's items, while
 * other types append a further page that starts at the stored last_pos. onPreExecute marks the
 * fragment as refreshing, and both onError and handleContent clear that flag and end the list's
 * refresh and load-more states. Cards from a successful response pass through ad insertion before
 * they reach the adapter.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.HomeRecomFragment;

public class  HomeRecomRequest extends GsonRequestWrapper {
    final HomeRecomFragment fragment;
    private int loadType;

    public HomeRecomRequest(HomeRecomFragment homerecomfragment, int i) {
        super();
        loadType = 3;
        fragment = homerecomfragment;
        loadType = i;
    }

    protected String generalUrl() {
        CommonRequestParams commonrequestparams = new CommonRequestParams();
        commonrequestparams.addParam("size", 10);
        commonrequestparams.addParam("topicSize", 3);
        // start is sent only for loads other than 2, and only once a response has been stored; a
        // fresh load or a first request leaves it out.
        if(HomeRecomFragment.getCardContent(fragment) != null && loadType != 2)
            commonrequestparams.addParam("start", HomeRecomFragment.getCardContent(fragment).last_pos);
        // lastTime is the millisecond timestamp that handleContent saves after each successful
        // load, or an empty string before the first one.
        commonrequestparams.addParam("lastTime", PrefsUtil.getCommonStringPrefs("flag_last_request_home_data", ""));
        if(fragment.category != null)
        {
            commonrequestparams.addParam("refer", fragment.category.cid);
            // childTip needs category "2", a profile other than general_child, at most 3 app
            // launches and fewer than 2 child switches; for example, a launch count of 3 with a
            // switch count of 1 qualifies, but a launch count of 4 does not.
            if("2".equals(fragment.category.cid) && !PrefsUtil.getProfile().equals("general_child") && PrefsUtil.getCommonIntPrefs("flag_app_launch_count", 0) <= 3 && PrefsUtil.getCommonIntPrefs("flag_switch_child_count", 0) < 2)
                commonrequestparams.addParam("childTip", "true");
        }
        return ApiUrls.buildUrl(commonrequestparams.getParams(), "http://video.example/v4/recommv5/home.json");
    }

    protected void onPreExecute() {
        fragment.refreshing = true;
        // A fresh load shows loading status 0 only over an empty list, so items already shown stay
        // visible while it loads; the footer is hidden in both cases.
        if (loadType == 2) {
            if (HomeRecomFragment.getAdapter(fragment).getCount() == 0)
                HomeRecomFragment.getLoadStatusView(fragment).setStatus(0, "phome");
            HomeRecomFragment.getListView(fragment).setHideFooter();
        }
    }

    protected void onAuthFailure(int i) {
    }

    protected void onError(int i, VolleyError volleyerror) {
        HomeRecomFragment.getListView(fragment).refreshComplete();
        HomeRecomFragment.getListView(fragment).loadMoreComplete();
        HomeRecomFragment.getLoadStatusView(fragment).setStatus(3, "phome");
        fragment.refreshing = false;
        HomeRecomFragment.getListView(fragment).setHideFooter();
        // Every failure first sets status 3; a fresh load into an empty list then replaces it with
        // 1 when connected or 2 when offline.
        if (loadType == 2 && HomeRecomFragment.getAdapter(fragment).getCount() == 0) {
            int k = 2;
            if (NetworkUtil.isConnected(HomeRecomFragment.getBaseActivity(fragment)))
                k = 1;
            HomeRecomFragment.getLoadStatusView(fragment).setStatus(k, "phome");
        }
    }

    protected void onSuccess(Object obj) {
        CardContent cardcontent = (CardContent) obj;
        handleContent(cardcontent);
    }

    protected void handleContent(CardContent cardcontent) {
        HomeRecomFragment.setCardContent(fragment, cardcontent);
        fragment.refreshing = false;
        HomeRecomFragment.getListView(fragment).refreshComplete();
        HomeRecomFragment.getListView(fragment).loadMoreComplete();
        PrefsUtil.saveCommonStringPrefs("flag_last_request_home_data", String.valueOf(System.currentTimeMillis()));
        if (loadType == 2)
            HomeRecomFragment.getLoadStatusView(fragment).setStatus(3, "phome");
        // A null or card-less response hides the footer, and a fresh load into an empty adapter
        // shows status 1 instead of the 3 set just above.
        if (HomeRecomFragment.getCardContent(fragment) == null || CommonUtil.isEmpty(HomeRecomFragment.getCardContent(fragment).cards)) {
            HomeRecomFragment.getListView(fragment).setHideFooter();
            if (loadType == 2 && HomeRecomFragment.getAdapter(fragment).getCount() == 0)
                HomeRecomFragment.getLoadStatusView(fragment).setStatus(1, "phome");
        } else {
            // A last_pos of "-1" hides the footer, and any other value shows it.
            if ("-1".equals(HomeRecomFragment.getCardContent(fragment).last_pos)) {
                HomeRecomFragment.getListView(fragment).setHideFooter();
                if (CommonUtil.isEmpty(HomeRecomFragment.getCardContent(fragment).cards))
                    return;
            } else {
                HomeRecomFragment.getListView(fragment).setShowFooter();
            }
            if (!CommonUtil.isEmpty(HomeRecomFragment.getCardContent(fragment).topics))
                TopicDbSaver.saveTopics(HomeRecomFragment.getCardContent(fragment).topics, true);
            HomeRecomFragment.getAdapter(fragment).setTag(fragment.category == null ? "" : fragment.category.cid);
            if (loadType == 2) {
                // Because the ad responses are cleared first, a fresh load passes the ad count
                // taken after the clear and replaces the adapter's items; other loads append using
                // the existing count.
                fragment.nativeResponses.clear();
                HomeRecomFragment.getAdapter(fragment).setItems(AdManager.getInstance().insertAds("phome", HomeRecomFragment.getCardContent(fragment).cards, true, HomeRecomFragment.getAdapter(fragment), fragment.nativeResponses != null ? fragment.nativeResponses.size() : 0));
            } else {
                HomeRecomFragment.getAdapter(fragment).addItems(AdManager.getInstance().insertAds("phome", HomeRecomFragment.getCardContent(fragment).cards, false, HomeRecomFragment.getAdapter(fragment), fragment.nativeResponses != null ? fragment.nativeResponses.size() : 0));
            }
            HomeRecomFragment.getAdapter(fragment).notifyDataSetChanged();
        }
    }
}
