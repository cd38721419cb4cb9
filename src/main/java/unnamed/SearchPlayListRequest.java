/*
 * Loads playlist ("qz") search results for a SearchPlayListFragment and keeps the request type in
 * the fragment's defaultLoadType, so the fragment and this request read the same value. Types 2
 * and 4 clear the list and log a search event first. Type 2 also drops the chosen topic filter
 * (searchKeyword) and both topic bars, while types 3 and 4 keep the filter and send it as cid. On
 * success the fragment's callHandleResult hook runs; then type 2 replaces rows and shows filter
 * topics, and other types append. On failure the same hook runs, and only type 2 also sets status
 * 4.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.SearchContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.SearchPlayListFragment;

public final class SearchPlayListRequest extends GsonRequestWrapper {
    final SearchPlayListFragment playListFragment;

    public SearchPlayListRequest(SearchPlayListFragment playListFragment, int requestType) {
        this.playListFragment = playListFragment;
        // This write happens at construction, so it changes the fragment's defaultLoadType even if
        // the request is never sent.
        this.playListFragment.defaultLoadType = requestType;
    }

    @Override
    protected void onPreExecute() {
        if (playListFragment.defaultLoadType == 2 || playListFragment.defaultLoadType == 4) {
            playListFragment.recommendKeyView.setVisibility(View.GONE);
            Analytics.getInstance().event("search", "kw:" + playListFragment.activity.getKeyword()
                    , "rseq:" + playListFragment.activity.getReferSeq()
                    , "refer:" + playListFragment.getPageSource(), "pos:" + playListFragment.refreshType, "type:pl");
            playListFragment.listView.setHideFooter();
            playListFragment.adapter.clearItems();
            playListFragment.adapter.notifyDataSetChanged();
            playListFragment.loadStatusView.setStatus(0, playListFragment.getPageSource());
        }

        // Because searchKeyword is cleared here, a type-2 search carries no cid filter.
        if (playListFragment.defaultLoadType == 2) {
            playListFragment.searchKeyword = null;
            playListFragment.topicHeaderView.clearTopics();
            playListFragment.coverTopicHeaderView.clearTopics();
        }
    }

    @Override
    protected String generalUrl() {
        CommonRequestParams request = new CommonRequestParams();
        request.addParam("size", 10);
        request.addParam("q", playListFragment.activity.getKeyword());
        request.addParam("type", "qz");
        // Type 2 always starts at 0 with no cid. Type 4 also restarts at 0 but keeps the topic
        // filter.
        if (playListFragment.defaultLoadType == 2) {
            request.addParam("start", 0);
        } else if (playListFragment.defaultLoadType == 4) {
            request.addParam("start", 0);
            if (!TextUtils.isEmpty(playListFragment.searchKeyword)) {
                request.addParam("cid", playListFragment.searchKeyword);
            }
        } else {
            // Any other type keeps the filter. Only type 3 with a stored response also sends that
            // response's last_pos as start.
            if (playListFragment.defaultLoadType == 3 && playListFragment.searchContent != null) {
                request.addParam("start", playListFragment.searchContent.last_pos);
            }
            if (!TextUtils.isEmpty(playListFragment.searchKeyword)) {
                request.addParam("cid", playListFragment.searchKeyword);
            }
        }

        return ApiUrls.buildUrl(request.getParams(), "http://api.example/v4/search/srchn.json");
    }

    @Override
    protected void onAuthFailure(int errorNo) {
    }

    @Override
    protected void onSuccess(Object response) {
        handleResult((SearchContent) response);
    }

    @Override
    protected void onError(int errorNo, VolleyError error) {
        // The fragment's result hook runs on failure as well as on success.
        SearchPlayListFragment.callHandleResult(playListFragment);
        if (playListFragment.defaultLoadType == 2) {
            playListFragment.loadStatusView.setStatus(4, playListFragment.getPageSource());
        }
        playListFragment.listView.setHideFooter();
    }

    protected void handleResult(SearchContent searchContent) {
        playListFragment.searchContent = searchContent;
        // The hook runs after the response is stored, so it sees the new searchContent.
        SearchPlayListFragment.callHandleResult(playListFragment);

        if (playListFragment.searchContent != null && !CommonUtil.isEmpty(playListFragment.searchContent.sr)) {
            playListFragment.recommendKeyView.setVisibility(View.GONE);
            if (playListFragment.defaultLoadType == 2) {
                // Filter topics are rebuilt only on a fresh search, in step with onPreExecute
                // clearing both topic bars for type 2.
                playListFragment.showTopics(playListFragment.searchContent.getFilterTopicList());
            }
            playListFragment.adapter.setKeyword(playListFragment.activity.getKeyword());
            if (playListFragment.defaultLoadType == 2) {
                playListFragment.nativeResponses.clear();
                // The first-page flag is true only for type 2, and nativeResponses was just
                // cleared, so the offset is 0.
                playListFragment.adapter.setItems(TaskManager.getInstance().createItems("psresult", playListFragment.searchContent.sr, playListFragment.defaultLoadType == 2, playListFragment.adapter, playListFragment.nativeResponses.size()));
            } else {
                playListFragment.adapter.addItems(TaskManager.getInstance().createItems("psresult", playListFragment.searchContent.sr, playListFragment.defaultLoadType == 2, playListFragment.adapter, playListFragment.nativeResponses.size()));
            }
            playListFragment.adapter.notifyDataSetChanged();

            // The footer shows only while last_pos is not "-1" and 10 or more rows are listed.
            if (!"-1".equals(playListFragment.searchContent.last_pos) && playListFragment.adapter.getCount() >= 10) {
                playListFragment.listView.setShowFooter();
            } else {
                playListFragment.listView.setHideFooter();
            }
        } else {
            // An empty fresh search shows status 1 when connected, otherwise 2, plus the no-result
            // tip. For other types the footer is simply hidden.
            if (playListFragment.defaultLoadType == 2) {
                playListFragment.loadStatusView.setStatus(NetworkUtil.isConnected(playListFragment.activity) ? 1 : 2, playListFragment.getPageSource());
                SearchPlayListFragment.callShowNoResultTip(playListFragment);
            }
            playListFragment.listView.setHideFooter();
        }
    }
}
