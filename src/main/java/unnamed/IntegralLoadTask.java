package unnamed;

import android.os.AsyncTask;

import com.belvilor.android.framework.ServiceManager;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.ui.invite.InviteExchangeIntegralActivity;

/**
 * 加载积分概况(可提取的积分和收款账号)，刷新提取奖励页
 */
public class IntegralLoadTask extends AsyncTask<Void, Void, IntegralSummary> {

	final InviteExchangeIntegralActivity activity;
	final CommonRequestParams params;

	public IntegralLoadTask(InviteExchangeIntegralActivity activity, CommonRequestParams params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	protected IntegralSummary doInBackground(Void... voids) {
		params.addParam("uid", PrefsUtil.getStringPrefs("login_uid", ""));
		String response = ServiceManager.getNetworkService().getSync(ApiUrls.buildUrl(params.getParams(), ApiUrls.baseUrl + "v4/invite/integral.json"));
		return response == null ? null : JsonUtil.fromJson(response, IntegralSummary.class);
	}

	@Override
	protected void onPostExecute(IntegralSummary summary) {
		if (summary != null && !activity.isFinishing()) {
			InviteExchangeIntegralActivity.showSummary(activity, summary);
		}
	}
}
