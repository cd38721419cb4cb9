/*
 * Loads the user's subscription update feed for a UserAttentionUpdateFragment, paging by the
 * lastSeq of the stored response. The fragment's refreshing flag is set before every load and
 * cleared on both success and failure. A refresh (type 2) replaces rows and scrolls to the top,
 * while type 3 appends from the stored lastSeq. The load-more footer is hidden once lastSeq is
 * "-1".
 */
package unnamed;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.UserAttentionContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.UserAttentionUpdateFragment;

public class UserAttentionUpdateRequest extends GsonRequestWrapper {
    final UserAttentionUpdateFragment attentionUpdateFragment;
    /**
     * Overwritten by the constructor. Only 3 sends a cursor and only 2 replaces rows; any other
     * value requests without a cursor and appends.
     */
    private int requestType = 3;

    public UserAttentionUpdateRequest(UserAttentionUpdateFragment attentionUpdateFragment, int requestType) {
        this.attentionUpdateFragment = attentionUpdateFragment;
        this.requestType = requestType;
    }

    @Override
    protected void onPreExecute() {
        // Set for every type, so the fragment sees a load in progress until handleResult or
        // onError clears it.
        attentionUpdateFragment.refreshing = true;
        if (requestType == 2) {
            // Status 0 appears only on a refresh of an empty list, so existing rows stay visible.
            if (UserAttentionUpdateFragment.getAdapter(attentionUpdateFragment).getCount() == 0) {
                UserAttentionUpdateFragment.getLoadStatusView(attentionUpdateFragment).setStatus(0, attentionUpdateFragment.getPageRefer());
            }
            UserAttentionUpdateFragment.getListView(attentionUpdateFragment).setHideFooter();
        }
    }

    @Override
    protected String generalUrl() {
        CommonRequestParams request = new CommonRequestParams();
        // Only type 3 with a stored response sends lastSeq. Every other case requests without a
        // cursor.
        if (requestType == 3 && UserAttentionUpdateFragment.getContent(attentionUpdateFragment) != null) {
            request.addParam("lastSeq", UserAttentionUpdateFragment.getContent(attentionUpdateFragment).lastSeq);
        }
        request.addParam("size", 10);
        return ApiUrls.buildUrl(request.getParams(), "http://api.example/v4/user/subscribedItems2.json");
    }

    @Override
    protected void onAuthFailure(int errorNo) {

    }

    @Override
    protected void onSuccess(Object response) {
        handleResult((UserAttentionContent) response);
    }

    @Override
    protected void onError(int errorNo, VolleyError error) {
        UserAttentionUpdateFragment.getListView(attentionUpdateFragment).finishLoading();
        UserAttentionUpdateFragment.getListView(attentionUpdateFragment).finishLoading();

        // Status 3 is set on every failure. A refresh with no rows then replaces it with 1 when
        // connected or 2 otherwise.
        UserAttentionUpdateFragment.getLoadStatusView(attentionUpdateFragment).setStatus(3, attentionUpdateFragment.getPageRefer());
        attentionUpdateFragment.refreshing = false;
        UserAttentionUpdateFragment.getListView(attentionUpdateFragment).setHideFooter();
        if (requestType == 2 && UserAttentionUpdateFragment.getAdapter(attentionUpdateFragment).getCount() == 0) {
            UserAttentionUpdateFragment.getLoadStatusView(attentionUpdateFragment).setStatus(NetworkUtil.isConnected(UserAttentionUpdateFragment.getHostActivity(attentionUpdateFragment)) ? 1 : 2, attentionUpdateFragment.getPageRefer());
        }
    }

    protected void handleResult(UserAttentionContent content) {
        // Stored even when null; a null response makes the next type-3 request send no lastSeq.
        UserAttentionUpdateFragment.setContent(attentionUpdateFragment, content);
        attentionUpdateFragment.refreshing = false;
        UserAttentionUpdateFragment.getListView(attentionUpdateFragment).finishLoading();
        UserAttentionUpdateFragment.getListView(attentionUpdateFragment).finishLoading();

        if (requestType == 2) {
            UserAttentionUpdateFragment.getLoadStatusView(attentionUpdateFragment).setStatus(3, attentionUpdateFragment.getPageRefer());
        }

        if (UserAttentionUpdateFragment.getContent(attentionUpdateFragment) != null && !CommonUtil.isEmpty(UserAttentionUpdateFragment.getContent(attentionUpdateFragment).data)) {

            // Here the footer depends on lastSeq alone, not on how many rows are listed.
            if ("-1".equals(UserAttentionUpdateFragment.getContent(attentionUpdateFragment).lastSeq)) {
                UserAttentionUpdateFragment.getListView(attentionUpdateFragment).setHideFooter();
                if (CommonUtil.isEmpty(UserAttentionUpdateFragment.getContent(attentionUpdateFragment).data)) {
                    return;
                }
            } else {
                UserAttentionUpdateFragment.getListView(attentionUpdateFragment).setShowFooter();
            }

            if (!CommonUtil.isEmpty(UserAttentionUpdateFragment.getContent(attentionUpdateFragment).topics)) {
                TopicDbSaver.saveTopics(UserAttentionUpdateFragment.getContent(attentionUpdateFragment).topics, true);
            }
            // Every non-empty page marks the adapter source as "3" before rows are created.
            UserAttentionUpdateFragment.getAdapter(attentionUpdateFragment).setSource("3");
            if (requestType == 2) {
                // Clearing nativeResponses gives offset 0, and the first-page flag is true, so a
                // refresh replaces every row.
                attentionUpdateFragment.nativeResponses.clear();
                UserAttentionUpdateFragment.getAdapter(attentionUpdateFragment).setItems(TaskManager.getInstance().createItems(attentionUpdateFragment.getPageRefer(), UserAttentionUpdateFragment.getContent(attentionUpdateFragment).data, true, UserAttentionUpdateFragment.getAdapter(attentionUpdateFragment), attentionUpdateFragment.nativeResponses.size()));
            } else {
                // Later pages append with the current nativeResponses count as offset and pass
                // false as the first-page flag.
                UserAttentionUpdateFragment.getAdapter(attentionUpdateFragment).addItems(TaskManager.getInstance().createItems(attentionUpdateFragment.getPageRefer(), UserAttentionUpdateFragment.getContent(attentionUpdateFragment).data, false, UserAttentionUpdateFragment.getAdapter(attentionUpdateFragment), attentionUpdateFragment.nativeResponses.size()));
            }
            UserAttentionUpdateFragment.getAdapter(attentionUpdateFragment).notifyDataSetChanged();
            if (requestType == 2) {
                // A refresh scrolls back to the first row.
                UserAttentionUpdateFragment.getListView(attentionUpdateFragment).setSelection(0);
            }
        } else {
            // Empty data hides the footer. Only a refresh also clears rows and sets status 1,
            // whatever the network state, unlike the failure path.
            UserAttentionUpdateFragment.getListView(attentionUpdateFragment).setHideFooter();
            if (requestType == 2) {
                UserAttentionUpdateFragment.getAdapter(attentionUpdateFragment).clearItems();
                UserAttentionUpdateFragment.getAdapter(attentionUpdateFragment).notifyDataSetChanged();
                UserAttentionUpdateFragment.getLoadStatusView(attentionUpdateFragment).setStatus(1, attentionUpdateFragment.getPageRefer());
            }
        }
    }
}
