/*
 * Loads video search results for a SearchVideoFragment and shares the request type through the
 * fragment's defaultLoadType. Types 2 and 4 are treated alike on completion. On success they clear
 * rows and set status 3, and on failure they set status 4. Because results are always appended
 * after that clear, a reset followed by an append produces a fresh list. Only type 2 drops the
 * topic filter, rebuilds filter topics and logs the result count. Types 3 and 4 send the filter as
 * cid, and type 3 also pages from the stored last_pos.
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
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.SearchVideoFragment;

public final class SearchVideoRequest extends GsonRequestWrapper {

    final SearchVideoFragment videoFragment;

    public SearchVideoRequest(SearchVideoFragment videoFragment, int requestType) {
        this.videoFragment = videoFragment;
        // Written at construction, so the fragment's defaultLoadType changes as soon as this
        // request is created.
        this.videoFragment.defaultLoadType = requestType;
    }

    @Override
    protected String generalUrl() {
        CommonRequestParams request = new CommonRequestParams();
        request.addParam("size", 10);
        request.addParam("q", videoFragment.activity.getKeyword());
        request.addParam("type", "video");
        // Type 2 restarts at 0 with no filter. Type 4 restarts at 0 but keeps any chosen topic as
        // cid.
        if (videoFragment.defaultLoadType == 2) {
            request.addParam("start", 0);
        } else if (videoFragment.defaultLoadType == 4) {
            request.addParam("start", 0);
            if (!TextUtils.isEmpty(videoFragment.searchKeyword)) {
                request.addParam("cid", videoFragment.searchKeyword);
            }
        } else {
            // Only type 3 with a stored response resumes from its last_pos. Any other type sends
            // no start, but still sends the filter.
            if (videoFragment.defaultLoadType == 3 && videoFragment.searchContent != null) {
                request.addParam("start", videoFragment.searchContent.last_pos);
            }
            if (!TextUtils.isEmpty(videoFragment.searchKeyword)) {
                request.addParam("cid", videoFragment.searchKeyword);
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
        // searchContent is dropped on failure, so a later type-3 request sends no start.
        videoFragment.refreshing = false;
        videoFragment.searchContent = null;
        videoFragment.listView.setHideFooter();

        // Rows are wiped only when a reset load (2 or 4) fails. The adapter step is skipped if the
        // fragment has no adapter.
        if (videoFragment.defaultLoadType == 2 || videoFragment.defaultLoadType == 4) {
            videoFragment.listView.finishLoading();
            if (videoFragment.adapter != null) {
                videoFragment.adapter.clearItems();
                videoFragment.adapter.notifyDataSetChanged();
            }
        }
        videoFragment.listView.finishLoading();
        if (videoFragment.defaultLoadType == 2 || videoFragment.defaultLoadType == 4) {
            videoFragment.loadStatusView.setStatus(4, videoFragment.getPageSource());
        }
    }

    protected void handleResult(SearchContent searchContent) {
        videoFragment.refreshing = false;
        videoFragment.searchContent = searchContent;

        // Reset loads clear the list on success, so the addItems below acts as a replacement for
        // types 2 and 4.
        if (videoFragment.defaultLoadType == 2 || videoFragment.defaultLoadType == 4) {
            videoFragment.loadStatusView.setStatus(3, videoFragment.getPageSource());
            videoFragment.listView.finishLoading();
            if (videoFragment.adapter != null) {
                videoFragment.adapter.clearItems();
                videoFragment.adapter.notifyDataSetChanged();
            }
        }
        videoFragment.listView.finishLoading();

        if (videoFragment.searchContent != null) {
            // The result count is logged only for type 2; a null sr list is logged as r:0.
            if (videoFragment.defaultLoadType == 2) {
                Analytics.getInstance().event("sr", "k:" + videoFragment.activity.getKeyword(),
                        "rseq:" + videoFragment.activity.getReferSeq(), "refer:" + videoFragment.getPageSource(), "r:" + (videoFragment.searchContent.sr == null ? 0 : videoFragment.searchContent.sr.size()), "type:v");
            }
        }

        // Topics are saved whenever present, even if sr is empty.
        if (videoFragment.searchContent != null && !CommonUtil.isEmpty(videoFragment.searchContent.topics)) {
            TopicDbSaver.saveTopics(videoFragment.searchContent.topics, false);
        }

        if (videoFragment.searchContent != null && !CommonUtil.isEmpty(videoFragment.searchContent.sr)) {
            videoFragment.recommendKeyView.setVisibility(View.GONE);
            // Only type 2 rebuilds the filter topics and clears nativeResponses, which makes its
            // createItems offset 0.
            if (videoFragment.defaultLoadType == 2) {
                videoFragment.showTopics(videoFragment.searchContent.getFilterTopicList());
                videoFragment.nativeResponses.clear();
            }
            videoFragment.adapter.setKeyword(videoFragment.activity.getKeyword());
            // The first-page flag is true only for type 2. Type-4 rows are still created with
            // false, even though the list was just cleared.
            videoFragment.adapter.addItems(TaskManager.getInstance().createItems("psresult", videoFragment.searchContent.sr, videoFragment.defaultLoadType == 2, videoFragment.adapter, videoFragment.nativeResponses.size()));
            videoFragment.adapter.notifyDataSetChanged();

            // The footer shows only while last_pos is not "-1" and 10 or more rows are listed.
            if (!"-1".equals(videoFragment.searchContent.last_pos) && videoFragment.adapter.getCount() >= 10) {
                videoFragment.listView.setShowFooter();
            } else {
                videoFragment.listView.setHideFooter();
            }
        } else {
            // An empty fresh search shows status 1 when connected, otherwise 2, plus the no-result
            // tip. Other types, including 4, only hide the recommend view.
            if (videoFragment.defaultLoadType == 2) {
                videoFragment.loadStatusView.setStatus(NetworkUtil.isConnected(videoFragment.activity) ? 1 : 2, videoFragment.getPageSource());
                SearchVideoFragment.callShowNoResultTip(videoFragment);
            } else {
                videoFragment.recommendKeyView.setVisibility(View.GONE);
            }
            videoFragment.listView.setHideFooter();
        }
    }

    @Override
    protected void onPreExecute() {
        // Reset loads hide the footer, clear rows and show status 0 before requesting, and log the
        // search with the fragment's refreshType as pos.
        if (videoFragment.defaultLoadType == 2 || videoFragment.defaultLoadType == 4) {
            videoFragment.recommendKeyView.setVisibility(View.GONE);
            Analytics.getInstance().event("search", "kw:" + videoFragment.activity.getKeyword()
                    , "rseq:" + videoFragment.activity.getReferSeq()
                    , "refer:" + videoFragment.getPageSource(), "pos:" + videoFragment.refreshType, "type:v");
            videoFragment.listView.setHideFooter();
            videoFragment.adapter.clearItems();
            videoFragment.adapter.notifyDataSetChanged();
            videoFragment.loadStatusView.setStatus(0, videoFragment.getPageSource());
        }

        // Clearing searchKeyword makes a type-2 request carry no cid, and both topic bars are
        // emptied until the new filter topics arrive.
        if (videoFragment.defaultLoadType == 2) {
            videoFragment.searchKeyword = null;
            videoFragment.topicHeaderView.clearTopics();
            videoFragment.coverTopicHeaderView.clearTopics();
        }
    }
}
