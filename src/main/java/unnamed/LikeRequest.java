/*
 * Sends one POST that likes or unlikes a playlist and funnels every outcome into a single
 * RequestListener.onComplete call. Action "1" selects the add endpoint, and any other value
 * selects the delete endpoint. A success reports code 200 with the body, while an error or auth
 * failure reports its own code with a null body.
 */
package unnamed;

import android.support.v4.util.ArrayMap;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.RequestListener;
import com.belvilor.android.framework.lib.StringRequestWrapper;

final class LikeRequest extends StringRequestWrapper {
    final String action;
    final String playlistId;
    final RequestListener listener;

    LikeRequest(String action, String playlistId, RequestListener listener) {
        super();
        this.action = action;
        this.playlistId = playlistId;
        this.listener = listener;
    }

    protected void onSuccess(Object result) {
        this.deliverResponse((String) result);
    }

    protected String generalUrl() {
        String url = "1".equals(this.action) ? "http://api.example/v4/user/addQD.json" : "http://api.example/v4/user/delQD.json";
        return url;
    }

    protected ArrayMap<String, String> getPostParams() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // The like endpoint takes the id under pidArray, and the unlike endpoint takes it under
        // pid.
        if ("1".equals(this.action)) {
            params.put("pidArray", this.playlistId);
        } else {
            params.put("pid", this.playlistId);
        }

        // Shared request parameters are added after the action-specific one.
        CommonParams.putCommonParams(params);
        return params;
    }

    protected void onAuthFailure(int code) {
        if (this.listener != null) {
            this.listener.onComplete(code, null);
        }
    }

    protected void onError(int code, VolleyError error) {
        if (this.listener != null) {
            this.listener.onComplete(code, null);
        }
    }

    protected void deliverResponse(String response) {
        if (this.listener != null) {
            this.listener.onComplete(200, response);
        }
    }
}
