/*
 * Loads the user's subscribed playlists page by page, then falls back to a second "hot" list once
 * the subscribed list is exhausted. It fills a UserAttentionPlFragment through the fragment's
 * static accessors. The stored response serves as the cursor: start follows last_pos until it is
 * "-1", then hotStart follows hot_last_pos, then start resets to 0. The fragment's pageType counts
 * the subscribed rows shown, and it is added to nativeResponses.size() as the offset for hot
 * items, so hot rows are numbered after the subscribed ones.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.KeptPlaylistContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.UserAttentionPlFragment;

public class UserAttentionPlRequest extends GsonRequestWrapper {
    final UserAttentionPlFragment attentionPlFragment;
    /**
     * Overwritten by the constructor. Only 2 is treated as a refresh; every other value appends.
     */
    private int requestType = 3;

    public UserAttentionPlRequest(UserAttentionPlFragment attentionPlFragment, int requestType) {
        this.attentionPlFragment = attentionPlFragment;
        this.requestType = requestType;
    }

    @Override
    protected void onPreExecute() {
        // Only a refresh touches the UI before loading, and it shows status 0 only when the list
        // is empty, so existing rows stay visible while refreshing.
        if (requestType == 2) {
            UserAttentionPlFragment.getListView(attentionPlFragment).setHideFooter();
            UserAttentionPlFragment.getAdapter(attentionPlFragment).notifyDataSetChanged();
            if (UserAttentionPlFragment.getAdapter(attentionPlFragment).getCount() == 0) {
                UserAttentionPlFragment.getLoadStatusView(attentionPlFragment).setStatus(0, attentionPlFragment.getPageSource());
            }
        }
    }

    @Override
    protected String generalUrl() {
        CommonRequestParams request = new CommonRequestParams();
        // A refresh, or having no stored response, starts from 0. Example: last_pos "-1" with
        // hot_last_pos "20" sends hotStart=20, and both set to "-1" sends start=0.
        if (UserAttentionPlFragment.getPlaylistContent(attentionPlFragment) == null || requestType == 2) {
            request.addParam("start", 0);
        } else {
            if (!"-1".equals(UserAttentionPlFragment.getPlaylistContent(attentionPlFragment).last_pos)) {
                request.addParam("start", UserAttentionPlFragment.getPlaylistContent(attentionPlFragment).last_pos);
            } else if (!"-1".equals(UserAttentionPlFragment.getPlaylistContent(attentionPlFragment).hot_last_pos)) {
                request.addParam("hotStart", UserAttentionPlFragment.getPlaylistContent(attentionPlFragment).hot_last_pos);
            } else {
                request.addParam("start", 0);
            }
        }

        // size is added after the cursor for every request.
        request.addParam("size", 10);
        return ApiUrls.buildUrl(request.getParams(), "http://api.example/v4/user/qudanSubscribed.json");
    }

    @Override
    protected void onAuthFailure(int errorNo) {

    }

    @Override
    protected void onSuccess(Object response) {
        handleResult((KeptPlaylistContent) response);
    }

    @Override
    protected void onError(int errorNo, VolleyError error) {
        UserAttentionPlFragment.getListView(attentionPlFragment).setHideFooter();
        UserAttentionPlFragment.getListView(attentionPlFragment).finishLoading();
        UserAttentionPlFragment.getListView(attentionPlFragment).finishLoading();

        // A failed refresh with an empty list shows status 1 when connected and 2 otherwise. With
        // rows present, only the loading state and footer change.
        if (requestType == 2 && UserAttentionPlFragment.getAdapter(attentionPlFragment).getCount() == 0) {
            UserAttentionPlFragment.getLoadStatusView(attentionPlFragment).setStatus(NetworkUtil.isConnected(UserAttentionPlFragment.getAttentionActivity(attentionPlFragment)) ? 1 : 2, attentionPlFragment.getPageSource());
        }
    }

    protected void handleResult(KeptPlaylistContent playlistContent) {
        // Stored even when null; a null response makes the next request start from 0.
        UserAttentionPlFragment.setPlaylistContent(attentionPlFragment, playlistContent);
        UserAttentionPlFragment.getListView(attentionPlFragment).finishLoading();
        UserAttentionPlFragment.getListView(attentionPlFragment).finishLoading();

        if (requestType == 2) {
            // Status 3 is set on every successful refresh, including one that turns out empty and
            // is then overridden with status 1 below.
            UserAttentionPlFragment.getLoadStatusView(attentionPlFragment).setStatus(3, attentionPlFragment.getPageSource());
        }

        // Proceeds when either list has entries, and saves topics only in that case.
        if (UserAttentionPlFragment.getPlaylistContent(attentionPlFragment) != null && (!CommonUtil.isEmpty(UserAttentionPlFragment.getPlaylistContent(attentionPlFragment).playlists) || !CommonUtil.isEmpty(UserAttentionPlFragment.getPlaylistContent(attentionPlFragment).hotQudans))) {

            if (!CommonUtil.isEmpty(UserAttentionPlFragment.getPlaylistContent(attentionPlFragment).topics)) {
                TopicDbSaver.saveTopics(UserAttentionPlFragment.getPlaylistContent(attentionPlFragment).topics, true);
            }

            if (requestType == 2) {
                attentionPlFragment.nativeResponses.clear();
                // A refresh rebuilds from scratch. pageType returns to 0 and is set to the
                // subscribed count only when hot items follow. Example: 7 playlists and 3 hot
                // items give pageType 7, and nativeResponses was just cleared, so the hot offset
                // is 0 + 7 = 7.
                attentionPlFragment.pageType = 0;
                UserAttentionPlFragment.getAdapter(attentionPlFragment).clearItems();
                if (!CommonUtil.isEmpty(UserAttentionPlFragment.getPlaylistContent(attentionPlFragment).playlists)) {
                    UserAttentionPlFragment.getAdapter(attentionPlFragment).addItems(UserAttentionPlFragment.getPlaylistContent(attentionPlFragment).playlists);
                    if (!CommonUtil.isEmpty(UserAttentionPlFragment.getPlaylistContent(attentionPlFragment).hotQudans)) {
                        attentionPlFragment.pageType = UserAttentionPlFragment.getPlaylistContent(attentionPlFragment).playlists.size();
                        UserAttentionPlFragment.getAdapter(attentionPlFragment).addItems(TaskManager.getInstance().createItems(attentionPlFragment.getPageSource(),  UserAttentionPlFragment.getPlaylistContent(attentionPlFragment).hotQudans, true, UserAttentionPlFragment.getAdapter(attentionPlFragment), attentionPlFragment.nativeResponses.size() + attentionPlFragment.pageType));
                    }
                } else if (!CommonUtil.isEmpty(UserAttentionPlFragment.getPlaylistContent(attentionPlFragment).hotQudans)) {
                    // With no subscribed rows, hot items start at offset nativeResponses.size() +
                    // 0 and pageType stays 0.
                    UserAttentionPlFragment.getAdapter(attentionPlFragment).addItems(TaskManager.getInstance().createItems(attentionPlFragment.getPageSource(),  UserAttentionPlFragment.getPlaylistContent(attentionPlFragment).hotQudans, true, UserAttentionPlFragment.getAdapter(attentionPlFragment), attentionPlFragment.nativeResponses.size() + attentionPlFragment.pageType));
                }
            } else {
                // Later pages add subscribed rows first and grow pageType by their count, so 7
                // rows followed by 3 more makes 10.
                if (!CommonUtil.isEmpty(UserAttentionPlFragment.getPlaylistContent(attentionPlFragment).playlists)) {
                    UserAttentionPlFragment.getAdapter(attentionPlFragment).addItems(UserAttentionPlFragment.getPlaylistContent(attentionPlFragment).playlists);
                    attentionPlFragment.pageType += UserAttentionPlFragment.getPlaylistContent(attentionPlFragment).playlists.size();
                }
                if (!CommonUtil.isEmpty(UserAttentionPlFragment.getPlaylistContent(attentionPlFragment).hotQudans)) {
                    // The first-page flag is true only while pageType equals the row count,
                    // meaning no hot rows are listed yet. Once hot rows exist, later hot pages
                    // pass false.
                    UserAttentionPlFragment.getAdapter(attentionPlFragment).addItems(TaskManager.getInstance().createItems(attentionPlFragment.getPageSource(), UserAttentionPlFragment.getPlaylistContent(attentionPlFragment).hotQudans, attentionPlFragment.pageType == UserAttentionPlFragment.getAdapter(attentionPlFragment).getCount(), UserAttentionPlFragment.getAdapter(attentionPlFragment), attentionPlFragment.nativeResponses.size() + attentionPlFragment.pageType));
                }
            }
            UserAttentionPlFragment.getAdapter(attentionPlFragment).notifyDataSetChanged();

            if (requestType == 2) {
                // A refresh scrolls back to the first row.
                UserAttentionPlFragment.getListView(attentionPlFragment).setSelection(0);
            }
            // Unlike the search requests, the footer depends only on a row count of 10 or more,
            // not on last_pos.
            if (UserAttentionPlFragment.getAdapter(attentionPlFragment).getCount() < 10) {
                UserAttentionPlFragment.getListView(attentionPlFragment).setHideFooter();
            } else {
                UserAttentionPlFragment.getListView(attentionPlFragment).setShowFooter();
            }
        } else {
            // On an empty response the footer is hidden. Only a refresh also clears rows and shows
            // status 1, whatever the network state.
            UserAttentionPlFragment.getListView(attentionPlFragment).setHideFooter();
            if (requestType == 2) {
                UserAttentionPlFragment.getAdapter(attentionPlFragment).clearItems();
                UserAttentionPlFragment.getAdapter(attentionPlFragment).notifyDataSetChanged();
                UserAttentionPlFragment.getLoadStatusView(attentionPlFragment).setStatus(1, attentionPlFragment.getPageSource());
            }
        }
    }
}
