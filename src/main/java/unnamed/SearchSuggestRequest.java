/*
 * Fetches search suggestions for the current query, merges them into the search title view's
 * history lists, and then decides whether the history panel stays visible. setQuery must be called
 * before the URL is built, because an empty query yields an empty URL. The view's search type
 * picks the list that receives results: type 1 fills the plain search history adapter, and any
 * other type fills the topic history adapter. The response string is parsed into a map of string
 * lists through SuggestTypeToken.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.StringRequestWrapper;
import com.belvilor.android.framework.store.model.SearchHistory;
import com.belvilor.android.framework.store.model.SearchTopicHistory;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.SearchTitleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchSuggestRequest extends StringRequestWrapper {
    final SearchTitleView view;

    private SearchSuggestRequest(SearchTitleView searchtitleview) {
        super();
        view = searchtitleview;
    }

    /**
     * The runnable argument is not kept; only the view is stored.
     */
    public SearchSuggestRequest(SearchTitleView searchtitleview, SearchTitleFocusRunnable searchtitlefocusrunnable) {
        this(searchtitleview);
    }

    private String query;

    protected String generalUrl() {
        if (!TextUtils.isEmpty(query)) {
            CommonRequestParams commonrequestparams = new CommonRequestParams();
            commonrequestparams.addParam("q", query);
            commonrequestparams.addParam("size", 10);
            return ApiUrls.buildUrl(commonrequestparams.getParams(), "http://video.example/v4/search/ss.json");
        } else {
            return "";
        }
    }

    protected void onAuthFailure(int i) {
    }

    /**
     * Any failure hides the history panel.
     */
    protected void onError(int i, VolleyError volleyerror) {
            this.view.historyPanel.setVisibility(View.GONE);
    }

    protected void onSuccess(Object obj) {
        String s = (String) obj;
        parseResponse(s);
    }

    protected void parseResponse(String s) {
        // Only the "suggestion" key of the parsed map is used; a null map skips the merge but
        // still runs the visibility checks below.
        Map<String, List<String>> map = (Map) JsonUtil.fromJson(s, new SuggestTypeToken(this).getType());
        if (map != null) {
            if (SearchTitleView.getSearchType(view) == 1) {
                List<SearchHistory> list = toSearchHistories((List) map.get("suggestion"));
                mergeSearchHistories(view.historyAdapter.getList(), list);
                view.historyAdapter.notifyDataSetChanged();
            } else {
                List<SearchTopicHistory> list1 = toTopicHistories((List) map.get("suggestion"));
                mergeTopicHistories(view.topicHistoryAdapter.getList(), list1);
                view.topicHistoryAdapter.notifyDataSetChanged();
            }
        }
        view.historyPanel.setVisibility(View.VISIBLE);
        // The panel is shown first, then hidden again if the view is not in its show-result state
        // or if the list for the current search type is empty.
        if (!SearchTitleView.isShowSearchResult(view)) {
            this.view.historyPanel.setVisibility(View.GONE);
            return;
        }
        if (SearchTitleView.getSearchType(view) == 1) {
            List<SearchHistory> list2 = view.historyAdapter.getList();
            if (CommonUtil.isEmpty(list2)) {
                view.historyPanel.setVisibility( View.GONE);
            }
        } else {
            List<SearchTopicHistory> list3 = view.topicHistoryAdapter.getList();
            if (CommonUtil.isEmpty(list3)) {
                this.view.historyPanel.setVisibility( View.GONE);
            }
        }
    }

    public void setQuery(String s) {
        query = s;
    }

    /**
     * Wraps each suggestion string as a history entry, keeping the order; a null input yields
     * null, which the merge then ignores.
     */
    private List<SearchTopicHistory> toTopicHistories(List<String> list) {
        if (list == null) {
            return null;
        }
        List<SearchTopicHistory> list1 = new ArrayList<SearchTopicHistory>();
        Iterator<String> iterator=list.iterator();
        while(iterator.hasNext()){
            String s = iterator.next();
            list1.add(new SearchTopicHistory(s = (String) s));
        }
        return list1;
    }

    /**
     * Removes from the new list each suggestion whose keyword matches an existing entry, then
     * appends what remains, so existing entries keep their positions. Only the first match for
     * each existing keyword is removed; for example, existing [a, b] with new [b, c, b] gives [a,
     * b, c, b].
     */
    private void mergeTopicHistories(List<SearchTopicHistory> list, List<SearchTopicHistory> list1) {
        if (list == null || list1 == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            SearchTopicHistory searchtopichistory = (SearchTopicHistory) list.get(i);
            for (int j = 0; j < list1.size(); j++) {
                if (((SearchTopicHistory) list1.get(j)).keyword.equals(searchtopichistory.keyword)) {
                    list1.remove(j);
                    break;
                }
            }

        }

        list.addAll(list1);
    }

    private List<SearchHistory> toSearchHistories(List<String> list) {
        if (list == null) {
            return null;
        }
        List<SearchHistory> list1 = new ArrayList<SearchHistory>();
        Iterator<String> iterator=list.iterator();
        while(iterator.hasNext()){
            String s = iterator.next();
            list1.add(new SearchHistory(s = (String) s));
        }
        return list1;
    }

    /**
     * Uses the same merge rule as mergeTopicHistories, including the first-match-only removal, for
     * plain search history entries.
     */
    private void mergeSearchHistories(List<SearchHistory> list, List<SearchHistory> list1) {
        if (list == null || list1 == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            SearchHistory searchhistory = (SearchHistory) list.get(i);
            for (int j = 0; j < list1.size(); j++) {
                if (((SearchHistory) list1.get(j)).keyword.equals(searchhistory.keyword)) {
                    list1.remove(j);
                    break;
                }
            }

        }
        list.addAll(list1);

    }
}
