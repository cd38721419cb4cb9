package unnamed;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.StringRequestWrapper;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.BaiduAdConfigContent;

public class AdConfigRequest extends StringRequestWrapper {

	@Override
	protected void onSuccess(Object response) {
		String ret = (String) response;
		handleAdConfig(ret);
	}

	@Override
	protected void onError(int requestType, VolleyError error) {
	}

	protected void handleAdConfig(String ret) {
		PrefsUtil.saveCommonStringPrefs(
				"ad_controller_response",
				StringUtil.isNull(ret) ? "" : ret);

		if (!StringUtil.isNull(ret)) {
			BaiduAdConfigContent config = JsonUtil.fromJson(ret,
					BaiduAdConfigContent.class);
			if (config != null && config.ad_config != null) {
				BaiduAdConfigContent localAdConfig = AdManager.getInstance().getAdConfig();
				if (localAdConfig == null || localAdConfig.ad_config == null
						|| CommonUtil.isEmpty(localAdConfig.ad_config.flow)) {
					AdManager.getInstance().setAdConfig(config);
					AdManager.getInstance().applyAdConfig();
				}
			}
		}
	}

	@Override
	protected void onAuthFailure(int requestType) {

	}

	@Override
	protected String generalUrl() {
		CommonRequestParams params = new CommonRequestParams();
		String url = ApiUrls.buildUrl(params.getParams(),
				"http://videosite.example/v4/ad/config.json");
		return url;
	}
}
