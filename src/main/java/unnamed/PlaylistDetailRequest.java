package unnamed;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.PlaylistVideosContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayListDetailActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

import java.util.List;

/**
 * 趣单详情页的视频列表：1 首次(定位到上次看过的视频所在页)，2 上一页，3 下一页，每页10条。
 * page为已加载的第一页，videoCount为已加载的条数(-1 后面没有了)
 */
public class PlaylistDetailRequest extends GsonRequestWrapper<PlaylistVideosContent> {

    private static final int PAGE_SIZE = 10;
    private static final int TYPE_PREVIOUS = 2;
    private static final int TYPE_NEXT = 3;

    final PlayListDetailActivity activity;
    private final int loadType;
    private final String videoWid;

    public PlaylistDetailRequest(PlayListDetailActivity activity, int loadType, String videoWid, PlaylistRequestTag tag) {
        this.activity = activity;
        this.loadType = loadType;
        this.videoWid = videoWid;
    }

    @Override
    protected void onPreExecute() {
        if (loadType != TYPE_PREVIOUS && loadType != TYPE_NEXT && PlayListDetailActivity.getAdapter(activity).getCount() == 0) {
            PlayListDetailActivity.applyStatus(activity, LoadStatus.STATUS_LOADING.value, activity.getRefer());
        }
    }

    @Override
    protected String generalUrl() {
        PlayList playList = PlayListDetailActivity.getPlayList(activity);
        int page = PlayListDetailActivity.getPage(activity);
        CommonRequestParams params = new CommonRequestParams();
        params.addParam("qdid", playList.id);
        params.addParam("size", PAGE_SIZE);
        if (loadType == TYPE_PREVIOUS) {
            params.addParam("start", Math.max(0, page - 1) * PAGE_SIZE);
        } else if (loadType == TYPE_NEXT) {
            params.addParam("start", page * PAGE_SIZE + PlayListDetailActivity.getVideoCount(activity));
        } else {
            params.addParam("start", "");
            params.addParam("wid", videoWid);
            params.addParam("posByHistory", "true");
        }
        params.addParam("isMakeQudan", String.valueOf(playList.makeQudan));
        return ApiUrls.buildUrl(params.getParams(), "http://video.example/v4/qudan/videos.json");
    }

    @Override
    protected void onSuccess(PlaylistVideosContent content) {
        ScrollOverListView listView = PlayListDetailActivity.getListView(activity);
        listView.refreshComplete();
        listView.loadMoreComplete();
        if (content == null) {
            onError(0, null);
            return;
        }
        TopicDbSaver.saveTopics(content.topics, false);
        PlayListDetailActivity.setVideosContent(activity, content);
        if (content.playlist != null) {
            PlayList playList = PlayListDetailActivity.getPlayList(activity);
            playList.liked = content.playlist.liked;
            playList.isPinned = content.playlist.isPinned;
            playList.inSubFlow = content.playlist.inSubFlow;
            PlayListDetailActivity.updateAttention(activity, playList.liked);
            PlayListDetailActivity.getStickyView(activity).setPlayList(content.playlist);
            PlayListDetailActivity.getDetailStickyView(activity).setPlayList(content.playlist);
        }
        RelateVideoCardAdapter adapter = PlayListDetailActivity.getAdapter(activity);
        List videos = content.videos;
        if (CommonUtil.isEmpty(videos)) {
            listView.setHideFooter();
            if (adapter.getCount() == 0) {
                PlayListDetailActivity.applyStatus(activity, LoadStatus.STATUS_EMPTY.value, activity.getRefer());
            }
            return;
        }
        int count = PlayListDetailActivity.getVideoCount(activity);
        int adCount = PlayListDetailActivity.getNativeResponses(activity).size();
        if (loadType == TYPE_PREVIOUS) {
            PlayListDetailActivity.setPage(activity, content.start_pos / PAGE_SIZE);
            adapter.insertItems(0, AdManager.getInstance().insertAds(activity.getRefer(), videos, false, null, adCount));
            PlayListDetailActivity.setVideoCount(activity, count == -1 ? -1 : count + videos.size());
            adapter.notifyDataSetChanged();
            listView.setSelection(listView.getHeaderViewsCount() + videos.size());
        } else if (loadType == TYPE_NEXT) {
            adapter.addItems(AdManager.getInstance().insertAds(activity.getRefer(), videos, false, adapter, adCount));
            PlayListDetailActivity.setVideoCount(activity, count + videos.size());
            adapter.notifyDataSetChanged();
        } else {
            PlayListDetailActivity.getNativeResponses(activity).clear();
            PlayListDetailActivity.setPage(activity, content.start_pos / PAGE_SIZE);
            PlayListDetailActivity.setVideoCount(activity, videos.size());
            adapter.setItems(AdManager.getInstance().insertAds(activity.getRefer(), videos, true, adapter, 0));
            adapter.notifyDataSetChanged();
            listView.setSelection(PlayListDetailActivity.getVideoPosition(activity));
            // 下拉加载上一页(到第一页时 onPrepare 收起)
            listView.setShowHeader();
        }
        if (content.last_pos == -1 && loadType != TYPE_PREVIOUS) {
            PlayListDetailActivity.setVideoCount(activity, -1);
        }
        if (PlayListDetailActivity.getVideoCount(activity) == -1) {
            listView.setHideFooter();
        } else {
            listView.setShowFooter();
        }
        PlayListDetailActivity.applyStatus(activity, LoadStatus.STATUS_COMPLETION.value, activity.getRefer());
    }

    @Override
    protected void onAuthFailure(int statusCode) {
        onError(statusCode, null);
    }

    @Override
    protected void onError(int statusCode, VolleyError error) {
        ScrollOverListView listView = PlayListDetailActivity.getListView(activity);
        listView.refreshComplete();
        listView.loadMoreComplete();
        if (PlayListDetailActivity.getAdapter(activity).getCount() == 0) {
            PlayListDetailActivity.applyStatus(activity, NetworkUtil.isConnected(activity)
                    ? LoadStatus.STATUS_DATA_ERROR.value : LoadStatus.STATUS_NO_NET.value, activity.getRefer());
        }
    }
}
