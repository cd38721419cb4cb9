package unnamed;

import android.text.TextUtils;

import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.ServiceManager;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 强制更新任务
 */
class ForceUpdateTask implements Runnable {
    final ForceInstallHelper helper;

    ForceUpdateTask(ForceInstallHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        try {
            CommonRequestParams commonRequestParams = new CommonRequestParams();
            commonRequestParams.addParam("app", Config.CLIENT_TAG);
            String url = ApiUrls.buildUrl(commonRequestParams.getParams(), "http://appupdate.videosite.example/m/forceapp.json");
            String ret = ServiceManager.getRequestService().getSync(url);
            if (StringUtil.isNull(ret)) {
                PrefsUtil.saveCommonStringPrefs("force_install_tag", "");
                return;
            }
            JSONObject json = new JSONObject(ret);
            int version = json.optInt("version");
            if (TextUtils.isEmpty(json.optString("apkUrl")) || version == 0) {
                return;
            }
            PrefsUtil.saveCommonStringPrefs("force_install_tag", ret);
            int maxDownloadedVersion = helper.getMaxDownloadedVersion();
            if (maxDownloadedVersion < version) {
                if (NetworkUtil.isWifiAvailable()) {
                    helper.deleteApkOfVersion(maxDownloadedVersion);
                    ApkDownloader.downloadFile(json.optString("apkUrl"), FileHelper.getAppDir(),
                            ApkDownloader.buildApkFileName(version));
                }
            }
        } catch (JSONException e) {
            LogUtil.e(e);
        }
    }
}
