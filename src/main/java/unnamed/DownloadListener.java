package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.belvilor.android.framework.store.model.Advertisement;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.vertical_yinghunzhiren.service.AdDownLoadService;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.AdBannerView;

/**
 * 确认下载横幅广告的应用：已下载则安装，否则交给AdDownLoadService下载
 */
public class DownloadListener implements DialogInterface.OnClickListener {

    final AdBannerView view;

    public DownloadListener(AdBannerView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Advertisement ad = AdBannerView.getAdvertisement(view);
        Context context = AdBannerView.getHostContext(view);
        if (AdBannerView.checkApkDownloaded(view, ad.download_url)) {
            ApkInstaller.installApk(context, FileHelper.getAppDir() + CommonUtil.getMd5String(ad.download_url) + "_prom.apk");
        } else {
            Intent intent = new Intent(context, AdDownLoadService.class);
            intent.putExtra("current_apk", ad);
            context.startService(intent);
        }
    }
}
