/*
 * Posts one watch record for a video inside a playlist through the StringRequestWrapper hooks,
 * which supply the URL, form fields and callbacks. The shared CommonParams fields are sent with
 * the playlist id under "qdid" and the video id under "wid". A success only logs the reply, and
 * errors and auth failures are ignored.
 */
package unnamed;

import android.support.v4.util.ArrayMap;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.StringRequestWrapper;
import com.belvilor.android.framework.utils.LogUtil;

/**
 * 上传趣单视频的观看记录
 *
 */
final class PlaylistPlayRecordRequest extends StringRequestWrapper {

	final String playlistId;
	final String wid;

	PlaylistPlayRecordRequest(String playlistId, String wid) {
		super();
		this.playlistId = playlistId;
		this.wid = wid;
	}

	@Override
	protected void onSuccess(Object data) {
		// The cast assumes the base class delivers the response body as a String.
		logResult((String) data);
	}

	@Override
	protected String generalUrl() {
		return "http://videoapp.example/v4/qudan/recordWatchWid.json";
	}

	@Override
	protected ArrayMap<String, String> getPostParams() {
		ArrayMap<String, String> params = new ArrayMap<String, String>();
		CommonParams.putCommonParams(params);

		params.put("qdid", playlistId);
		params.put("wid", wid);

		return params;
	}

	@Override
	protected void onError(int tag, VolleyError error) {}

	@Override
	protected void onAuthFailure(int tag) {}

	protected void logResult(String result) {
		LogUtil.d("-----> Upload playlist play his result : " + result);
	}
}
