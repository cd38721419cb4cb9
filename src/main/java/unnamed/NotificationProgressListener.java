/*
 * Turns download events into updates of the notifier's notification. It moves the progress bar,
 * installs the finished file, cancels the notification, and clears the activeDownloads entry so
 * the same app can be downloaded again. It also logs an analytics event when the ad has an id.
 */
package unnamed;

import android.text.TextUtils;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;

class NotificationProgressListener implements ApkDownloadListener{
    final AdDownloadNotifier notifier;

    NotificationProgressListener(AdDownloadNotifier notifier){
        this.notifier = notifier;
    }

    @Override
    public void onStart(String url, String filePath, int total)
    {
      // This only changes the view. The bar appears on the next notify call.
      this.notifier.notification.contentView.setProgressBar(R.id.notification_pro, 100, 0, false);
    }

    @Override
    public void onProgress(int total, int downloaded)
    {
      // Converts the counts to a percent using long math, and a zero total is treated as 1.
      // Example: total 2000 and downloaded 500 give 500*100/2000 = 25.
      int percent = (int) (downloaded * 100L / (total == 0 ? 1 : total));
      this.notifier.notification.contentView.setProgressBar(R.id.notification_pro, 100, percent, false);
      this.notifier.notificationManager.notify(this.notifier.notificationId, this.notifier.notification);
    }

    @Override
    public void onComplete(String filePath)
    {
      this.notifier.notification.contentView.setProgressBar(R.id.notification_pro, 100, 100, false);
      this.notifier.notificationManager.notify(this.notifier.notificationId, this.notifier.notification);
      ApkInstaller.installApk(WaquApplication.getInstance(), filePath);
      // The notification is cancelled right after installation is requested.
      this.notifier.notificationManager.cancel(this.notifier.notificationId);
      AdDownloadNotifier.activeDownloads.remove(this.notifier.notificationId);
      if (!TextUtils.isEmpty(this.notifier.ad.adid)) {
        Analytics.getInstance().event("addls", "adid:" + this.notifier.ad.adid, "pkg:" + this.notifier.ad.app, "seq:" + this.notifier.ad.seq);
      }
    }

    @Override
    public void onError()
    {
      // On error only the active entry is cleared, so a later start for this app is allowed.
      AdDownloadNotifier.activeDownloads.remove(this.notifier.notificationId);
    }
}
