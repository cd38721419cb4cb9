/*
 * Posts the bootstrap request and routes each returned action, by its type, to the matching merge
 * method on the owning BootStrapManager. The conf value it sends is the conf_op saved from the
 * previous successful response, so each call reports what the client last received.
 */
package unnamed;

import android.os.Handler;
import android.support.v4.util.ArrayMap;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.BootStrapContent;

class BootStrapRequest extends GsonRequestWrapper {

	final BootStrapManager owner;
	final Handler handler;

	BootStrapRequest(BootStrapManager owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	protected void onSuccess(Object data) {
		handleBootStrapContent((BootStrapContent) data);
	}

	@Override
	protected String generalUrl() {
		return "https://api.videoapp.example/v4/bootstrap/general.json";
	}

	@Override
	protected ArrayMap<String, String> getPostParams() {
		ArrayMap<String, String> params = new ArrayMap<>();
        CommonParams.putCommonParams(params);
		// Falls back to "0" until a response has stored conf_op.
		params.put("conf", PrefsUtil.getCommonStringPrefs("flag_bootstrap_general", "0"));
		params.put("isSyncZhuanji2Qudan", "true");
		return params;
	}

	@Override
	protected void onAuthFailure(int status) {

	}

	@Override
	protected void onError(int status, VolleyError error) {

	}

	/**
	 * Types 1 to 4 map, in that order, to mergePlActions, mergeAlbumActions, mergeOfflinePlActions
	 * and mergeOfflineAlbumActions; any other type is skipped without being stored.
	 */
	protected void handleBootStrapContent(BootStrapContent content) {
		if (content != null && !CommonUtil.isEmpty(content.actions)) {
			for (BootStrapContent.Action action : content.actions) {
				if (1 == action.type) {
					owner.mergePlActions(action);
				} else if (2 == action.type) {
					owner.mergeAlbumActions(action);
				} else if (3 == action.type) {
					owner.mergeOfflinePlActions(action);
				} else if (4 == action.type) {
					owner.mergeOfflineAlbumActions(action);
				}
			}
			// Message 108 goes out only after all actions are merged, and not at all when the
			// action list is empty.
			if (handler != null) {
				handler.sendEmptyMessage(108);
			}
		}

		// conf_op is saved for any non-null content, even one with no actions.
		if (content != null){
			PrefsUtil.saveCommonStringPrefs("flag_bootstrap_general", content.conf_op);
		}
	}
}
