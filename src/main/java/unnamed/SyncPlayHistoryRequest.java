/*
 * Volley POST to the play history sync endpoint, carrying one payload built by PlayHistorySync.
 * Results and errors are ignored.
 */
package unnamed;

import android.support.v4.util.ArrayMap;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.StringRequestWrapper;

final class SyncPlayHistoryRequest extends StringRequestWrapper {

	final String action;
	final String payload;

	SyncPlayHistoryRequest(String action, String payload) {
		super();
		this.action = action;
		this.payload = payload;
	}

	@Override
	protected String generalUrl() {
		return "http://videoapp.example/v4/user/syncPlayHistory.json";
	}

	@Override
	protected ArrayMap<String, String> getPostParams() {
		ArrayMap<String, String> params = new ArrayMap<String, String>();
		// Action "0" sends the payload as deleteVideoArray; any other value sends it as
		// videoArray.
		if ("0".equals(action)) {
			params.put("deleteVideoArray", payload);
		} else {
			params.put("videoArray", payload);
		}
		// isLogin is always sent as "false", and the common parameters are added after it.
		params.put("isLogin", "false");
		CommonParams.putCommonParams(params);
		return params;
	}

	@Override
	protected void onAuthFailure(int code) {
	}

	@Override
	protected void onError(int status, VolleyError e) {

	}

    @Override
    protected void onSuccess(Object o) {
        onResult((String) o);
    }

	protected void onResult(String str) {
	}
}
