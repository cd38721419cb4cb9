/*
 * Fetches the hot search query list and, on a non-empty response, stores the raw string in shared
 * preferences under "flag_hot_keys" before asking the search activity to reload its hot key list.
 * The URL is the fixed hot query endpoint plus the common request parameters. Auth failures and
 * errors do nothing, so the preference keeps whatever was stored before.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.StringRequestWrapper;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.ui.SearchActivity;

public class HotKeysRequest extends StringRequestWrapper {
	final SearchActivity activity;

	private HotKeysRequest(SearchActivity activity) {
		this.activity = activity;
	}

	public HotKeysRequest(SearchActivity activity, HotKeysTypeToken hotKeysTypeToken) {
		this(activity);
	}

	@Override
	protected String generalUrl() {
		CommonRequestParams params = new CommonRequestParams();
		String query = "http://api.videoapp.example/v4/search/hotquery.json";
		return ApiUrls.buildUrl(params.getParams(), query);
	}

	@Override
	protected void onSuccess(Object response) {
		handleHotKeys((String) response);
	}

	@Override
	protected void onAuthFailure(int statusCode) {
	}

	@Override
	protected void onError(int statusCode, VolleyError error) {
	}

	protected void handleHotKeys(String response) {
		if (StringUtil.isNotNull(response)) {
			PrefsUtil.saveCommonStringPrefs(
					"flag_hot_keys", response);
			SearchActivity.callLoadHotKeyList(activity);
		}
	}
}
