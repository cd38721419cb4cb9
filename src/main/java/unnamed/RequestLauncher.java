/*
 * Starts play-record requests for a topic or playlist id paired with a wid. It does nothing when
 * StringUtil.isNull reports either argument. launchTopicRequest builds a
 * PlaylistPlayRecordRequest, while launchPlaylistRequest builds an AlbumPlayRecordRequest.
 */
package unnamed;

import com.belvilor.android.framework.utils.StringUtil;

public class RequestLauncher {

	/**
	 * 两个参数都不为空时发送请求
	 */
	public static void launchTopicRequest(String topicId, String wid) {
		if (StringUtil.isNull(topicId) || StringUtil.isNull(wid)) {
			return;
		}
		PlaylistPlayRecordRequest request =  new PlaylistPlayRecordRequest(topicId, wid);
		request.start(1);
	}

	/**
	 * 两个参数都不为空时发送请求
	 */
	public static void launchPlaylistRequest(String playlistId, String wid) {
		if (StringUtil.isNull(playlistId) || StringUtil.isNull(wid)) {
			return;
		}
		new AlbumPlayRecordRequest(playlistId, wid).start(1);
	}
}
