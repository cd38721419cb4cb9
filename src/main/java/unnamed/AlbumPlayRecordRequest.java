/*
 * Posts one watch record for a video inside an album through the StringRequestWrapper hooks, which
 * supply the URL, the form fields and the result callbacks. The shared CommonParams fields are
 * sent along with the album id under "zjid" and the video id under "wid". A success only logs the
 * reply, and errors and auth failures are ignored.
 */
package unnamed;

import android.support.v4.util.ArrayMap;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.StringRequestWrapper;
import com.belvilor.android.framework.utils.LogUtil;

/**
 * 上传专辑视频的观看记录
 *
 */
final class AlbumPlayRecordRequest extends StringRequestWrapper {

	final String albumId;
	final String wid;

	AlbumPlayRecordRequest(String albumId, String wid) {
		super();
		this.albumId = albumId;
		this.wid = wid;
	}

	@Override
	protected void onSuccess(Object data) {
		// The cast assumes the base class delivers the response body as a String.
		logResult((String) data);
	}

	@Override
	protected String generalUrl() {
		return "http://videoapp.example/v4/zhuanji/recordWatchWid.json";
	}

	@Override
	protected ArrayMap<String, String> getPostParams() {
		ArrayMap<String, String> params = new ArrayMap<String, String>();
		CommonParams.putCommonParams(params);

		params.put("zjid", albumId);
		params.put("wid", wid);

		return params;
	}

	@Override
	protected void onError(int tag, VolleyError error) {}

	@Override
	protected void onAuthFailure(int tag) {}

	protected void logResult(String result) {
		LogUtil.d("-----> Upload album play his result : " + result);
	}
}
