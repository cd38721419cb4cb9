/*
 * Requests videos related to the one currently playing and fills the related-video fragment's list
 * with them. loadType 2 is a fresh load that clears the adapter and sets the load status, while 3
 * asks for the next page from the stored last_pos. Each response is kept on the fragment as its
 * VideosContent, its topics are saved, and its videos pass through ad insertion before they are
 * appended to the adapter. When the list ends up empty, the load status depends on whether the
 * playlist header view has videos.
 */
package unnamed;

import android.view.View;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.VideosContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.RelateVideoFragment;

public class RelateVideoRequest extends GsonRequestWrapper {
    final RelateVideoFragment fragment;
    private int loadType;

    /**
     * The loader argument is not stored; construction keeps only the fragment and the load type.
     */
    public RelateVideoRequest(RelateVideoFragment relatevideofragment, int i, RelateVideoLoader relatevideoloader) {
        this(relatevideofragment, i);
    }

    private RelateVideoRequest(RelateVideoFragment relatevideofragment, int i) {
        super();
        fragment = relatevideofragment;
        loadType = i;
    }

    protected String generalUrl() {
        CommonRequestParams commonrequestparams = new CommonRequestParams();
        commonrequestparams.addParam("wid", RelateVideoFragment.getPlayActivity(fragment).getCurrentVideo() != null ? RelateVideoFragment.getPlayActivity(fragment).getCurrentVideo().wid : "");
        commonrequestparams.addParam("size", 10);
        // start is sent only for load type 3 after a response has been stored; other types leave
        // it out.
        if (RelateVideoFragment.getVideosContent(fragment) != null && loadType == 3)
            commonrequestparams.addParam("start", RelateVideoFragment.getVideosContent(fragment).last_pos);
        return ApiUrls.buildUrl(commonrequestparams.getParams(), "http://video.example/v4/video/vrv.json");
    }

    protected void onAuthFailure(int i) {
    }

    protected void onError(int i, VolleyError volleyerror) {
        // A failure discards the stored content, so a later type 3 request sends no start until a
        // new response arrives.
        RelateVideoFragment.setVideosContent(fragment, null);
        RelateVideoFragment.getListView(fragment).setHideFooter();
        RelateVideoFragment.getListView(fragment).loadMoreComplete();
        if (loadType == 2) {
            fragment.adapter.clearItems();
            fragment.adapter.notifyDataSetChanged();
        }
        // After a failed fresh load leaves the list empty, status 3 is used when the playlist
        // header has videos; otherwise it is 4 when connected and 2 when offline.
        if (loadType == 2 && fragment.adapter != null && fragment.adapter.getCount() == 0)
            if (RelateVideoFragment.getPlaylistHelper(fragment).getHeaderView() != null && RelateVideoFragment.getPlaylistHelper(fragment).getHeaderView().hasVideos())
                fragment.setLoadStatus(3, RelateVideoFragment.getPlayActivity(fragment).getRefer());
            else
                fragment.setLoadStatus(NetworkUtil.isConnected(RelateVideoFragment.getPlayActivity(fragment)) ? 4 : 2, RelateVideoFragment.getPlayActivity(fragment).getRefer());
    }

    protected void onPreExecute() {
        // Loading status 0 is shown only for a fresh load into an empty adapter.
        if (loadType == 2 && fragment.adapter != null && fragment.adapter.getCount() == 0) {
            fragment.setLoadStatus(0, RelateVideoFragment.getPlayActivity(fragment).getRefer());
            RelateVideoFragment.getListView(fragment).setHideFooter();
        }
    }

    protected void onSuccess(Object obj) {
        VideosContent videoscontent = (VideosContent) obj;
        handleContent(videoscontent);
    }

    protected void handleContent(VideosContent videoscontent) {
        RelateVideoFragment.setVideosContent(fragment, videoscontent);
        if (loadType == 2) {
            RelateVideoFragment.getListView(fragment).refreshComplete();
            fragment.setLoadStatus(3, RelateVideoFragment.getPlayActivity(fragment).getRefer());
        }
        RelateVideoFragment.getListView(fragment).loadMoreComplete();
        if (RelateVideoFragment.getVideosContent(fragment) != null && !CommonUtil.isEmpty(RelateVideoFragment.getVideosContent(fragment).topics))
            TopicDbSaver.saveTopics(RelateVideoFragment.getVideosContent(fragment).topics, false);
        // A fresh load clears the ad responses and the adapter items before new videos are added,
        // so the addItems call below fills an empty list.
        if (loadType == 2) {
            fragment.nativeResponses.clear();
            fragment.adapter.clearItems();
            fragment.adapter.notifyDataSetChanged();
        }
        // Since the adapter was just cleared, an empty fresh load always reaches the count check
        // with zero items; status 3 stays if the header has videos, and otherwise it becomes 1.
        if (RelateVideoFragment.getVideosContent(fragment) == null || CommonUtil.isEmpty(RelateVideoFragment.getVideosContent(fragment).videos)) {
            RelateVideoFragment.getListView(fragment).setHideFooter();
            if (loadType == 2 && fragment.adapter != null && fragment.adapter.getCount() == 0) {
                if (RelateVideoFragment.getPlaylistHelper(fragment).getHeaderView() != null && RelateVideoFragment.getPlaylistHelper(fragment).getHeaderView().hasVideos())
                    fragment.setLoadStatus(3, RelateVideoFragment.getPlayActivity(fragment).getRefer());
                else
                    fragment.setLoadStatus(1, RelateVideoFragment.getPlayActivity(fragment).getRefer());
            }
        } else {
            fragment.titleView.setVisibility( View.VISIBLE);
            fragment.adapter.setSource(RelateVideoFragment.getPlayActivity(fragment).getCurrentVideo() != null ? RelateVideoFragment.getPlayActivity(fragment).getCurrentVideo().wid : "");
            // The flag passed to insertAds is true only for fresh loads, and the ad count is taken
            // after any clear above.
            fragment.adapter.addItems(AdManager.getInstance().insertAds("pplays", RelateVideoFragment.getVideosContent(fragment).videos, (loadType == 2), fragment.adapter, fragment.nativeResponses != null ? fragment.nativeResponses.size() : 0));
            fragment.adapter.notifyDataSetChanged();
            // The footer is shown only once the adapter holds at least 10 entries, ads included;
            // with fewer, it keeps its earlier state.
            if (fragment.adapter.getCount() >= 10)
                RelateVideoFragment.getListView(fragment).setShowFooter();
        }
    }
}
