package unnamed;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.StringRequestWrapper;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.invite.InviteExchangeIntegralActivity;

import org.json.JSONObject;

/**
 * 提取奖励：把积分兑换到收款账号，成功后重新加载积分概况；state为1表示兑换已结束
 */
public class IntegralExchangeTask extends StringRequestWrapper {

	final InviteExchangeIntegralActivity activity;
	public int state;

	public IntegralExchangeTask(InviteExchangeIntegralActivity activity, Object marker) {
		this.activity = activity;
	}

	@Override
	protected String generalUrl() {
		CommonRequestParams params = new CommonRequestParams();
		params.addParam("uid", PrefsUtil.getStringPrefs("login_uid", ""));
		return ApiUrls.buildUrl(params.getParams(), ApiUrls.baseUrl + "v4/invite/exchange.json");
	}

	@Override
	protected void onSuccess(String response) {
		state = 1;
		try {
			JSONObject json = new JSONObject(response);
			if (json.optBoolean("success")) {
				Toast.makeText(activity, "提取成功", Toast.LENGTH_SHORT).show();
				new IntegralLoadTask(activity, new CommonRequestParams()).execute();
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
