/*
 * Request that uploads the push clientId, storing true under BIND_ERROR_RETRY_KEY on error and
 * false on success.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.StringRequestWrapper;
import com.belvilor.android.framework.utils.PrefsUtil;

/**
 * 绑定推送clientId
 */
public class PushBindRequest extends StringRequestWrapper {

	public static final String BIND_ERROR_RETRY_KEY = "bind_error_retry";
	private String clientId;

	public PushBindRequest() {
		super();
	}

	public PushBindRequest(String clientId) {
		super();
		this.clientId = clientId;
	}

	@Override
	public void start() {
		// The "general_and" profile never binds.
		if ("general_and".equals(PrefsUtil.getProfile())) {//特殊包不绑定
			return;
		}

		// A missing id falls back to the stored "push_bind_cid_value"; if that is absent too, no
		// request is sent.
		if (null == clientId) {
			clientId = PrefsUtil.getCommonStringPrefs("push_bind_cid_value", null);
		}

		if (null != clientId) {
			super.start(1);
		}
	}

	@Override
	protected String generalUrl() {
		CommonRequestParams cParams = new CommonRequestParams();
		// The id joins the common parameters, which ApiUrls.buildUrl appends to the endpoint.
		cParams.addParam("clientId", clientId);
		return ApiUrls.buildUrl(cParams.getParams(), "http://push.example/v4/user/uploadPushInfo.json");
	}

	@Override
	protected void onAuthFailure(int code) {

	}

	@Override
	protected void onError(int code, VolleyError error) {
		PrefsUtil.saveCommonBooleanPrefs(BIND_ERROR_RETRY_KEY, true);//错误标记
	}

	@Override
	protected void onSuccess(Object object) {
		onBindSuccess((String) object);
	}

	/**
	 * Overrides must call super to keep clearing the error flag.
	 */
	protected void onBindSuccess(String result) {
		PrefsUtil.saveCommonBooleanPrefs(BIND_ERROR_RETRY_KEY, false);
	}

}
