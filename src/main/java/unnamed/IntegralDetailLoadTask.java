package unnamed;

import android.os.AsyncTask;

import com.belvilor.android.framework.ServiceManager;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.ui.invite.InviteIntegralActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载积分明细(每次积分变化的记录)
 */
public class IntegralDetailLoadTask extends AsyncTask<Void, Void, List<JSONObject>> {

	final InviteIntegralActivity activity;

	public IntegralDetailLoadTask(InviteIntegralActivity activity, Object marker) {
		this.activity = activity;
	}

	@Override
	protected List<JSONObject> doInBackground(Void... voids) {
		CommonRequestParams params = new CommonRequestParams();
		params.addParam("uid", PrefsUtil.getStringPrefs("login_uid", ""));
		String response = ServiceManager.getNetworkService().getSync(ApiUrls.buildUrl(params.getParams(), ApiUrls.baseUrl + "v4/invite/integralDetail.json"));
		if (response == null) {
			return null;
		}
		List<JSONObject> records = new ArrayList<JSONObject>();
		try {
			JSONArray array = new JSONObject(response).optJSONArray("records");
			for (int i = 0; array != null && i < array.length(); i++) {
				records.add(array.getJSONObject(i));
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return records;
	}

	@Override
	protected void onPostExecute(List<JSONObject> records) {
		if (records != null && !activity.isFinishing()) {
			IntegralDetailAdapter adapter = InviteIntegralActivity.getAdapter(activity);
			adapter.setItems(records);
			adapter.notifyDataSetChanged();
		}
	}
}
