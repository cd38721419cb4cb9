package unnamed;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.StringRequestWrapper;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;

import org.json.JSONObject;

/**
 * 邀请码: 登录后从服务器取本人的邀请码和剩余邀请次数, 存在本地
 */
public class InviteCodeManager {

    private static final String PREF_INVITE_CODE = "invite_code";
    private static final String PREF_INVITE_COUNT = "invite_count";

    public static void refresh() {
        new StringRequestWrapper() {

            @Override
            protected String generalUrl() {
                CommonRequestParams params = new CommonRequestParams();
                params.addParam("uid", PrefsUtil.getStringPrefs("login_uid", ""));
                return ApiUrls.buildUrl(params.getParams(), ApiUrls.baseUrl + "v4/invite/code.json");
            }

            @Override
            protected void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optBoolean("success")) {
                        PrefsUtil.saveCommonStringPrefs(PREF_INVITE_CODE, json.optString("code"));
                        PrefsUtil.saveCommonIntPrefs(PREF_INVITE_COUNT, json.optInt("count"));
                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                }
            }

            @Override
            protected void onError(int statusCode, VolleyError error) {
            }

            @Override
            protected void onAuthFailure(int statusCode) {
            }
        }.start();
    }

    public static int getInviteCount() {
        return PrefsUtil.getCommonIntPrefs(PREF_INVITE_COUNT, 0);
    }
}
