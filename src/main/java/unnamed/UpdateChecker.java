package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.ServiceManager;
import com.belvilor.android.framework.lib.RequestListener;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用升级检查：服务器版本号高于当前版本时提示，确认后打开新版本的下载地址
 */
public class UpdateChecker {

	/**
	 * @param manual 用户手动检查时，没有新版本也给出提示
	 */
	public static void check(final Context context, final boolean manual) {
		CommonRequestParams params = new CommonRequestParams();
		params.addParam("app", Config.CLIENT_TAG);
		params.addParam("version", Application.getInstance().getVersionCode());
		String url = ApiUrls.buildUrl(params.getParams(), ApiUrls.appUpdateUrl);
		ServiceManager.getNetworkService().get(url, new RequestListener() {
			@Override
			public void onComplete(int statusCode, String response) {
				if (context instanceof Activity && ((Activity) context).isFinishing()) {
					return;
				}
				try {
					JSONObject json = StringUtil.isNull(response) ? null : new JSONObject(response);
					int version = json == null ? 0 : json.optInt("version");
					final String apkUrl = json == null ? "" : json.optString("apkUrl");
					if (version > Application.getInstance().getVersionCode() && StringUtil.isNotNull(apkUrl)) {
						DialogUtil.showConfirmDialog(context, "发现新版本 " + json.optString("versionName") + "\n" + json.optString("desc"),
								"立即更新", "以后再说", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										context.startActivity(intent);
									}
								}, null);
					} else if (manual) {
						CommonUtil.showToast(context, "已是最新版本", Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					LogUtil.e(e);
				}
			}
		});
	}
}
