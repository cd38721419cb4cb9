package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.vertical_yinghunzhiren.service.AdDownLoadService;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardAdView;

/**
 * 确认下载信息流广告的应用：已下载则安装，否则交给AdDownLoadService下载
 */
public class DownloadConfirmListener implements DialogInterface.OnClickListener {

    final CardAdView view;

    public DownloadConfirmListener(CardAdView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (CardAdView.accessDownloadAdApk(view, view.ad.download_url)) {
            ApkInstaller.installApk(view.getContext(), FileHelper.getAppDir() + CommonUtil.getMd5String(view.ad.download_url) + "_prom.apk");
        } else {
            Intent intent = new Intent(view.getContext(), AdDownLoadService.class);
            intent.putExtra("current_apk", view.ad);
            view.getContext().startService(intent);
        }
    }
}
