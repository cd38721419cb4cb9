package unnamed;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.StringRequestWrapper;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.invite.InviteAcceptCodeActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.invite.InviteAcceptRecomActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 提交填写的邀请码，有效时进入邀请人推荐的类型，无效时提示原因；state为1表示提交已结束
 */
public class AcceptCodeTask extends StringRequestWrapper {

	final InviteAcceptCodeActivity activity;
	private final String code;
	private int state;

	public AcceptCodeTask(InviteAcceptCodeActivity activity, Object marker) {
		this.activity = activity;
		this.code = InviteAcceptCodeActivity.getCodeInput(activity).getText().toString().trim();
	}

	public static int getState(AcceptCodeTask task) {
		return task.state;
	}

	@Override
	protected String generalUrl() {
		CommonRequestParams params = new CommonRequestParams();
		params.addParam("uid", PrefsUtil.getStringPrefs("login_uid", ""));
		params.addParam("code", code);
		return ApiUrls.buildUrl(params.getParams(), ApiUrls.baseUrl + "v4/invite/accept.json");
	}

	@Override
	protected void onSuccess(String response) {
		state = 1;
		try {
			JSONObject json = new JSONObject(response);
			if (json.optBoolean("success")) {
				Topic[] topics = JsonUtil.fromJson(json.optJSONArray("topics").toString(), Topic[].class);
				InviteAcceptRecomActivity.start(activity, json.optString("code"), json.optString("typeName"),
						new ArrayList<Topic>(Arrays.asList(topics)));
				activity.finish();
			} else {
				Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	@Override
	protected void onError(int statusCode, VolleyError error) {
		state = 1;
		Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onAuthFailure(int statusCode) {
		onError(statusCode, null);
	}
}
