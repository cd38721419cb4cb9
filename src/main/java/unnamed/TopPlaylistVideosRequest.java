/*
 * Loads the first page of videos for the activity's playlist (ten videos, empty start) and renders
 * it in the detail screen. A successful response saves its topics, copies the liked and pinned
 * flags onto the activity's playlist and updates both sticky views. It then replaces the adapter's
 * rows with the videos plus inserted ads. A null response or a network error shows an error status
 * and empties the list.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.PlaylistVideosContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopPlayListDetailActivity;

public class TopPlaylistVideosRequest extends GsonRequestWrapper {
	final TopPlayListDetailActivity activity;

	private TopPlaylistVideosRequest(TopPlayListDetailActivity activity) {
		this.activity = activity;
	}

	public TopPlaylistVideosRequest(TopPlayListDetailActivity activity, PlaylistRequestMarker marker) {
		this(activity);
	}

	@Override
	protected String generalUrl() {
		CommonRequestParams params = new CommonRequestParams();
		// The activity's playlist must be set before the request runs, because its id is read
		// here.
		params.addParam("qdid", TopPlayListDetailActivity.getPlayList(activity).id);
		params.addParam("isMakeQudan", "false");
		params.addParam("size", 10);
		params.addParam("start", "");
		String query = "http://api.videoapp.example/v4/qudan/videos.json";
		return ApiUrls.buildUrl(params.getParams(), query);
	}

	@Override
	protected void onSuccess(Object response) {
		handleVideos((PlaylistVideosContent) response);
	}

	@Override
	protected void onAuthFailure(int statusCode) {
	}

	@Override
	protected void onError(int statusCode, VolleyError error) {
		TopPlayListDetailActivity.getListView(activity).refreshComplete();
		showError();
	}

	protected void handleVideos(PlaylistVideosContent pc) {
		if (pc != null) {
			TopicDbSaver.saveTopics(pc.topics, false);
		}
		// Applied before the null check, so for a null response status 3 is set first and then
		// overridden by showError.
		TopPlayListDetailActivity.setLoadStatus(activity, 3, activity.getRefer());
		TopPlayListDetailActivity.getListView(activity).loadMoreComplete();
		TopPlayListDetailActivity.getListView(activity).refreshComplete();
		if (pc != null) {
			if (pc.playlist != null) {
				// Only the liked and pinned flags are copied onto the existing playlist object;
				// the sticky views receive the response's playlist itself.
				TopPlayListDetailActivity.getPlayList(activity).liked = pc.playlist.liked;
				TopPlayListDetailActivity.getPlayList(activity).isPinned = pc.playlist.isPinned;
				TopPlayListDetailActivity.setAttentionState(activity, TopPlayListDetailActivity.getPlayList(activity).liked);
				TopPlayListDetailActivity.getHeaderStickyView(activity).setPlayList(pc.playlist);
				TopPlayListDetailActivity.getDetailStickyView(activity).setPlayList(pc.playlist);
			}
			// An empty video list leaves the current rows and ads untouched.
			if (!CommonUtil.isEmpty(pc.videos)) {
				// Old rows and stored ad responses are cleared before the ad count is read below.
				TopPlayListDetailActivity.getAdapter(activity).clearItems();
				//移除广告
				TopPlayListDetailActivity.getNativeResponses(activity).clear();
				TopPlayListDetailActivity.setScanVideos(activity, pc.videos);
				//获取广告
				TopPlayListDetailActivity.getAdapter(activity).addItems(AdManager.getInstance().insertAds(
						activity.getRefer(), pc.videos, true, TopPlayListDetailActivity.getAdapter(activity),
						TopPlayListDetailActivity.getNativeResponses(activity).size()));

				TopPlayListDetailActivity.getAdapter(activity).notifyDataSetChanged();

				TopPlayListDetailActivity.getListView(activity).setShowHeader();
				TopPlayListDetailActivity.getListView(activity).setHideHeader();
			}
		} else {
			showError();
		}
	}

	private void showError() {
		TopPlayListDetailActivity.getLoadStatusView(activity).setStatus(
				NetworkUtil.isConnected(activity.activity) ? 4
						: 2, activity.getRefer());
		TopPlayListDetailActivity.getAdapter(activity).clearItems();
		TopPlayListDetailActivity.getAdapter(activity).notifyDataSetChanged();
	}
}
