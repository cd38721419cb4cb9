package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.belvilor.android.framework.download.PreviewDownloader;
import com.belvilor.android.framework.store.model.Advertisement;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.service.AdDownLoadService;


/**
 * 下载广告推广的apk；用户点击下载时在通知栏显示进度，下载完成后提示安装
 */
public class ApkDownloadTask extends AsyncTask<Void, Integer, Boolean> {

    private final AdDownLoadService service;
    private final Advertisement ad;
    private final String filePath;
    public boolean userTriggered;
    private Notification notification;
    private NotificationManager notificationManager;
    private int notificationId;

    public ApkDownloadTask(AdDownLoadService service, Advertisement ad) {
        this(service, ad, false);
    }

    public ApkDownloadTask(AdDownLoadService service, Advertisement ad, boolean userTriggered) {
        this.service = service;
        this.ad = ad;
        this.userTriggered = userTriggered;
        this.filePath = FileHelper.getAppDir() + service.getApkFileName(ad);
    }

    public String getDownloadUrl() {
        return ad.download_url;
    }

    public boolean isRunning() {
        return getStatus() == Status.RUNNING && !isCancelled();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPreExecute() {
        if (userTriggered) {
            notificationId = Math.abs(ad.download_url.hashCode());
            notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            notification = new Notification(R.drawable.app_icon, service.getString(R.string.app_download_notice), System.currentTimeMillis());
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.contentView = new RemoteViews(service.getPackageName(), R.layout.include_notification_download);
            notification.contentView.setTextViewText(R.id.notification_text, ad.download_appname);
            notification.contentIntent = PendingIntent.getActivity(service, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
            notificationManager.notify(notificationId, notification);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return PreviewDownloader.download(ad.download_url, filePath, new PreviewDownloader.OnRreviewDownloadProgress() {
            @Override
            public void onProgress(int progress) {
                publishProgress(progress);
            }
        });
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (notification != null) {
            notification.contentView.setProgressBar(R.id.notification_pro, 100, values[0], false);
            notificationManager.notify(notificationId, notification);
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        cancelNotification();
        AdDownLoadService.initAdIdSet(service);
        AdDownLoadService.getAdIdSet(service).add(ad.adid);
        if (success && userTriggered) {
            ApkInstaller.installApk(service, filePath);
        }
        service.downloadNextAdPreview();
    }

    @Override
    protected void onCancelled() {
        cancelNotification();
    }

    private void cancelNotification() {
        if (notification != null) {
            notificationManager.cancel(notificationId);
            notification = null;
        }
    }
}
