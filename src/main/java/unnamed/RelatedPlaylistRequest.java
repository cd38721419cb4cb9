/*
 * Loads pages of playlists related to the activity's current playlist, ten per request, and feeds
 * them into the activity's list adapter and list view. In mode 2 it shows the load status while
 * the adapter is empty and replaces the adapter's rows. Other modes append rows, and mode 3
 * continues from the last_pos of the kept content. Each response replaces the activity's kept
 * content, so the next mode 3 request starts from the position that response returned.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.KeptPlaylistContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.RelatePlayListActivity;

public class RelatedPlaylistRequest extends GsonRequestWrapper {
	/**
	 * Only 2 and 3 are tested. Any other value appends like 3 in the handlers but never sends a
	 * start parameter.
	 */
	private int loadMode;
	final RelatePlayListActivity activity;

	public RelatedPlaylistRequest(RelatePlayListActivity activity,
			int loadMode, PlaylistRequestMarker marker) {
		this(activity, loadMode);
	}

	private RelatedPlaylistRequest(RelatePlayListActivity activity,
			int loadMode) {
		this.activity = activity;
		this.loadMode = loadMode;
	}

	@Override
	protected String generalUrl() {
		CommonRequestParams params = new CommonRequestParams();
		params.addParam("size", 10);
		// The start offset is sent only in mode 3, and only once kept content exists.
		if (loadMode == 3 && RelatePlayListActivity.getKeptContent(activity) != null) {
			params.addParam("start",
					RelatePlayListActivity.getKeptContent(activity).last_pos);
		}
		// An empty qdid is sent while the activity has no playlist, instead of reading the id of a
		// null playlist.
		params.addParam(
				"qdid",
				RelatePlayListActivity.getPlayList(activity) == null ? ""
						: RelatePlayListActivity.getPlayList(activity).id);

		String query = "http://api.videoapp.example/v4/qudan/relatedQudans.json";
		return ApiUrls.buildUrl(params.getParams(), query);
	}

	@Override
	protected void onSuccess(Object response) {
		handleContent((KeptPlaylistContent) response);
	}

	@Override
	protected void onPreExecute() {
		// Only mode 2 shows status 0, and only while the list is still empty, so rows already
		// shown stay visible.
		if (loadMode == 2) {
			RelatePlayListActivity.getListView(activity).setHideFooter();
			if (RelatePlayListActivity.getAdapter(activity).getCount() == 0) {
				RelatePlayListActivity.getLoadStatusView(activity).setStatus(
						0, activity.getRefer());
			}
		}
	}

	@Override
	protected void onAuthFailure(int statusCode) {

	}

	@Override
	protected void onError(int statusCode, VolleyError error) {
		RelatePlayListActivity.getListView(activity).setHideFooter();
		RelatePlayListActivity.getListView(activity).refreshComplete();
		RelatePlayListActivity.getListView(activity).loadMoreComplete();
		if (loadMode == 2) {
			if (RelatePlayListActivity.getAdapter(activity).getCount() == 0) {
				// Status 1 with a network connection, 2 without.
				RelatePlayListActivity.getLoadStatusView(activity).setStatus(
						NetworkUtil.isConnected(activity) ? 1 : 2,
						activity.getRefer());
			}
		}
	}

	protected void handleContent(KeptPlaylistContent content) {
		// Stored before any check, so a null response also clears the kept content, and the next
		// mode 3 request sends no start.
		RelatePlayListActivity.setKeptContent(activity, content);
		RelatePlayListActivity.getListView(activity).loadMoreComplete();
		RelatePlayListActivity.getListView(activity).refreshComplete();
		if (loadMode == 2) {
			// Mode 2 sets status 3 even when no playlists came back; the else branch below may
			// then replace it with status 1.
			RelatePlayListActivity.getLoadStatusView(activity).setStatus(
					3, activity.getRefer());
		}
		if (RelatePlayListActivity.getKeptContent(activity) != null
				&& !CommonUtil.isEmpty(RelatePlayListActivity.getKeptContent(
						activity).topics)) {
			TopicDbSaver.saveTopics(
					RelatePlayListActivity.getKeptContent(activity).topics,
					true);
		}

		if (RelatePlayListActivity.getKeptContent(activity) != null
				&& !CommonUtil.isEmpty(RelatePlayListActivity.getKeptContent(
						activity).relatedQudans)) {
			if (loadMode == 2) {
				RelatePlayListActivity.getAdapter(activity).setList(
						RelatePlayListActivity.getKeptContent(activity).relatedQudans);
			} else {
				RelatePlayListActivity.getAdapter(activity).addItems(
						RelatePlayListActivity.getKeptContent(activity).relatedQudans);
			}
			RelatePlayListActivity.getAdapter(activity).notifyDataSetChanged();

			// A last_pos of "-1" hides the footer; any other value, including null, shows it.
			if ("-1".equals(RelatePlayListActivity
					.getKeptContent(activity).last_pos)) {
				RelatePlayListActivity.getListView(activity).setHideFooter();
			} else {
				RelatePlayListActivity.getListView(activity).setShowFooter();
			}
		} else {
			// An empty or missing list hides the footer, and in mode 2 an empty adapter shows
			// status 1 whatever the connectivity.
			RelatePlayListActivity.getListView(activity).setHideFooter();
			if (loadMode == 2) {
				if (RelatePlayListActivity.getAdapter(activity).getCount() == 0) {
					RelatePlayListActivity.getLoadStatusView(activity)
							.setStatus(1,
									activity.getRefer());
				}
			}
		}
	}

}
