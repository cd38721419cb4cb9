package unnamed;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.KeptPlaylistContent;
import com.belvilor.android.vertical_yinghunzhiren.content.PlaylistsContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.RelatePlaylistFragment;

/**
 * 播放页相关趣单(分页)：2 首页，3 下一页
 */
public class RelatePlaylistLoader extends GsonRequestWrapper<KeptPlaylistContent> {

	final RelatePlaylistFragment fragment;
	private int loadType;

	public RelatePlaylistLoader(RelatePlaylistFragment fragment, int loadType, PlaylistRequestMarker marker) {
		this(fragment, loadType);
	}

	private RelatePlaylistLoader(RelatePlaylistFragment fragment, int loadType) {
		this.fragment = fragment;
		this.loadType = loadType;
	}

	public void start() {
		start(KeptPlaylistContent.class);
	}

	@Override
	protected String generalUrl() {
		CommonRequestParams params = new CommonRequestParams();
		params.addParam("size", 10);
		if (loadType == 3 && RelatePlaylistFragment.getPlaylists(fragment) != null) {
			params.addParam("start", RelatePlaylistFragment.getPlaylists(fragment).last_pos);
		}
		params.addParam("qdid", RelatePlaylistFragment.getVideo(fragment).playlist);
		return ApiUrls.buildUrl(params.getParams(), "http://api.videoapp.example/v4/qudan/relatedQudans.json");
	}

	@Override
	protected void onPreExecute() {
		if (loadType == 2 && RelatePlaylistFragment.getAdapter(fragment).getCount() == 0) {
			RelatePlaylistFragment.setLoadStatus(fragment, LoadStatus.STATUS_LOADING);
		}
	}

	@Override
	protected void onSuccess(KeptPlaylistContent content) {
		RelatePlaylistFragment.getListView(fragment).refreshComplete();
		RelatePlaylistFragment.getListView(fragment).loadMoreComplete();
		PlaylistsContent playlists = new PlaylistsContent();
		if (content != null) {
			playlists.last_pos = content.last_pos;
			playlists.playlists = content.relatedQudans;
			playlists.topics = content.topics;
			TopicDbSaver.saveTopics(content.topics, true);
		}
		RelatePlaylistFragment.setPlaylists(fragment, playlists);
		if (CommonUtil.isEmpty(playlists.playlists)) {
			RelatePlaylistFragment.getListView(fragment).setHideFooter();
			if (loadType == 2 && RelatePlaylistFragment.getAdapter(fragment).getCount() == 0) {
				RelatePlaylistFragment.setLoadStatus(fragment, LoadStatus.STATUS_EMPTY);
			}
			return;
		}
		if (loadType == 2) {
			RelatePlaylistFragment.getAdapter(fragment).setList(playlists.playlists);
		} else {
			RelatePlaylistFragment.getAdapter(fragment).addItems(playlists.playlists);
		}
		RelatePlaylistFragment.getAdapter(fragment).notifyDataSetChanged();
		RelatePlaylistFragment.setLoadStatus(fragment, LoadStatus.STATUS_COMPLETION);
		if ("-1".equals(playlists.last_pos)) {
			RelatePlaylistFragment.getListView(fragment).setHideFooter();
		} else {
			RelatePlaylistFragment.getListView(fragment).setShowFooter();
		}
	}

	@Override
	protected void onError(int statusCode, VolleyError error) {
		onAuthFailure(statusCode);
	}

	@Override
	protected void onAuthFailure(int statusCode) {
		RelatePlaylistFragment.getListView(fragment).refreshComplete();
		RelatePlaylistFragment.getListView(fragment).loadMoreComplete();
		RelatePlaylistFragment.getListView(fragment).setHideFooter();
		if (loadType == 2 && RelatePlaylistFragment.getAdapter(fragment).getCount() == 0) {
			RelatePlaylistFragment.setLoadStatus(fragment, NetworkUtil.isConnected(fragment.getActivity())
					? LoadStatus.STATUS_DATA_ERROR : LoadStatus.STATUS_NO_NET);
		}
	}
}
