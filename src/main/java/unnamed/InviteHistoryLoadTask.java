package unnamed;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.StringRequestWrapper;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.ui.invite.InviteHistoryActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载邀请成功名单
 */
public class InviteHistoryLoadTask extends StringRequestWrapper {

	final InviteHistoryActivity activity;

	public InviteHistoryLoadTask(InviteHistoryActivity activity, Object marker) {
		this.activity = activity;
	}

	@Override
	protected String generalUrl() {
		CommonRequestParams params = new CommonRequestParams();
		params.addParam("uid", PrefsUtil.getStringPrefs("login_uid", ""));
		return ApiUrls.buildUrl(params.getParams(), ApiUrls.baseUrl + "v4/invite/history.json");
	}

	@Override
	protected void onSuccess(String response) {
		if (activity.isFinishing()) {
			return;
		}
		List<JSONObject> users = new ArrayList<JSONObject>();
		try {
			JSONArray array = new JSONObject(response).optJSONArray("users");
			for (int i = 0; array != null && i < array.length(); i++) {
				users.add(array.getJSONObject(i));
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
		InviteHistoryAdapter adapter = InviteHistoryActivity.getAdapter(activity);
		adapter.setItems(users);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onError(int statusCode, VolleyError error) {
	}

	@Override
	protected void onAuthFailure(int statusCode) {
	}
}
