/*
 * Loads one page of the combined ("all") keyword search for a SearchHomeFragment and writes the
 * outcome straight into the fragment's public fields, list view, adapter and status view. The
 * request type decides the behaviour. Types 2 and 4 empty the list and log a search event before
 * loading. Type 2 restarts at offset 0 and replaces rows, while type 3 continues from the previous
 * response's last_pos and appends. Success and failure both clear the fragment's refreshing flag
 * and end the list's loading state, and the stored searchContent acts as the paging cursor for the
 * next type-3 request.
 */
package unnamed;

import android.view.View;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.SearchContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.SearchHomeFragment;

public final class SearchHomeRequest extends GsonRequestWrapper {
    final SearchHomeFragment homeFragment;
    /**
     * Overwritten by the constructor. Only 2 takes the replace path on success; 3, 4 and any other
     * value append.
     */
    private int requestType = 3;

    public SearchHomeRequest(SearchHomeFragment homeFragment, int requestType) {
        this.homeFragment = homeFragment;
        this.requestType = requestType;
    }

    @Override
    protected void onPreExecute() {
        // Types 2 and 4 begin a new result set, so rows are cleared, the recommend view is hidden
        // and status 0 is shown before data arrives. Type 3 leaves the existing rows visible.
        if (requestType == 2 || requestType == 4) {
            Analytics.getInstance().event("search", "kw:" + homeFragment.activity.getKeyword()
                    , "rseq:" + homeFragment.activity.getReferSeq()
                    , "refer:" + homeFragment.getPageSource(), "pos:" + homeFragment.activity.getSourceType(), "type:all");
            homeFragment.listView2.setHideFooter();
            homeFragment.adapter.clearItems();
            homeFragment.adapter.notifyDataSetChanged();
            homeFragment.loadStatusView.setStatus(0, homeFragment.getPageSource());
            homeFragment.activity.setSearching(false);
            homeFragment.recommendKeyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected String generalUrl() {
        CommonRequestParams request = new CommonRequestParams();
        request.addParam("size", 10);
        request.addParam("q", homeFragment.activity.getKeyword());
        request.addParam("type", "all");
        // Type 3 resumes at the stored response's last_pos. With no stored response, and for type
        // 4, no start parameter is sent at all.
        if (requestType == 3 && homeFragment.searchContent != null) {
            request.addParam("start", homeFragment.searchContent.last_pos);
        } else if (requestType == 2) {
            request.addParam("start", 0);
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
        // Dropping searchContent means a later type-3 request sends no start parameter.
        homeFragment.searchContent = null;
        homeFragment.refreshing = false;
        homeFragment.listView2.setHideFooter();
        homeFragment.listView2.finishLoading();

        // Only a failed fresh search (type 2) clears rows and sets status 4. A failed page load
        // keeps what is already listed.
        if (requestType == 2) {
            homeFragment.adapter.clearItems();
            homeFragment.listView2.finishLoading();
            homeFragment.adapter.notifyDataSetChanged();
            homeFragment.loadStatusView.setStatus(4, homeFragment.getPageSource());
        }
    }

    /**
     * The response is stored first, even when null or empty, so the next type-3 request pages from
     * its last_pos.
     */
    protected void handleResult(SearchContent searchContent) {
        homeFragment.searchContent = searchContent;
        homeFragment.refreshing = false;
        if (requestType == 2) {
            homeFragment.loadStatusView.setStatus(3, homeFragment.getPageSource());
            homeFragment.listView2.finishLoading();
            homeFragment.adapter.clearItems();
            homeFragment.adapter.notifyDataSetChanged();
        }
        // finishLoading runs for every type, so a page load also ends the list's loading state.
        homeFragment.listView2.finishLoading();

        if (homeFragment.searchContent != null) {
            if (requestType == 2) {
                // Logs the result count once per fresh search; a null sr list is logged as r:0.
                Analytics.getInstance().event("sr", "k:" + homeFragment.activity.getKeyword(),
                        "rseq:" + homeFragment.activity.getReferSeq(), "refer:" + homeFragment.getPageSource(), "r:" + (homeFragment.searchContent.sr == null ? 0 : homeFragment.searchContent.sr.size()), "type:all");
            }
        }

        // Topics are persisted, with false as the flag, whenever present, whether or not any
        // results came back.
        if (homeFragment.searchContent != null && !CommonUtil.isEmpty(homeFragment.searchContent.topics)) {
            TopicDbSaver.saveTopics(homeFragment.searchContent.topics, false);
        }

        if (homeFragment.searchContent != null && !CommonUtil.isEmpty(homeFragment.searchContent.sr)) {
            homeFragment.recommendKeyView.setVisibility(View.GONE);
            homeFragment.adapter.setKeyword(homeFragment.activity.getKeyword());

            if (requestType == 2) {
                // jump
                if (homeFragment.activity.needRefresh && homeFragment.searchContent.sr.get(0).ct.equals("v")) {
                    homeFragment.activity.needRefresh = false;
                    homeFragment.activity.setPage(1);
                    Analytics.getInstance().event("pjump", "refer:psresult_all", "info:" + (homeFragment.activity == null ? "" : homeFragment.activity.getKeyword()), "rseq:" + homeFragment.referSeq);
                }
                if (homeFragment.activity.needRefresh && homeFragment.searchContent.sr.size() == 1 && homeFragment.searchContent.sr.get(0).ct.equals("q")) {
                    homeFragment.activity.needRefresh = false;
                    homeFragment.activity.setPage(2);
                    Analytics.getInstance().event("pjump", "refer:psresult_all", "info:" + (homeFragment.activity == null ? "" : homeFragment.activity.getKeyword()), "rseq:" + homeFragment.referSeq);
                }
                // nativeResponses is cleared before createItems, so a fresh search passes offset 0
                // and replaces every row.
                homeFragment.nativeResponses.clear();
                homeFragment.setPageIndex(0);
                homeFragment.adapter.setItems(TaskManager.getInstance().createItems("psresult", homeFragment.searchContent.sr, true, homeFragment.adapter, homeFragment.nativeResponses.size(),homeFragment));
            } else {
                // Later pages append, offset by the nativeResponses already held, and pass false
                // as the first-page flag.
                homeFragment.adapter.addItems(TaskManager.getInstance().createItems("psresult", homeFragment.searchContent.sr, false, homeFragment.adapter, homeFragment.nativeResponses.size(),homeFragment));
            }

            homeFragment.adapter.notifyDataSetChanged();

            // The load-more footer shows only while last_pos is not "-1" and at least 10 rows are
            // listed. For example, a first page of 6 results hides it.
            if (!"-1".equals(homeFragment.searchContent.last_pos) && homeFragment.adapter.getCount() >= 10) {
                homeFragment.listView2.setShowFooter();
            } else {
                homeFragment.listView2.setHideFooter();
            }

        } else {
            // An empty fresh search shows status 1 if the network is connected and 2 otherwise,
            // followed by the no-result tip. An empty later page only hides the footer.
            if (requestType == 2) {
                homeFragment.loadStatusView.setStatus(NetworkUtil.isConnected(homeFragment.activity) ? 1 : 2, homeFragment.getPageSource());
                SearchHomeFragment.callShowNoResultTip(homeFragment);
            }
            homeFragment.listView2.setHideFooter();
        }
    }
}
