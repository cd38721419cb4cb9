/*
 * Starts an APK download for an ad and shows its progress in a status-bar notification. start
 * builds the notification, hands the URL to an AsyncApkDownloader, and gives it a
 * NotificationProgressListener that reads this object's notification, manager and id to update or
 * cancel the notification. The static activeDownloads map, keyed by notification id, keeps a
 * second start for the same app from running while one is in flight. The listener removes the
 * entry on completion or error.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.widget.RemoteViews;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.store.model.Ad;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

public class AdDownloadNotifier
{
  /**
   * Shared across instances: notification id mapped to the app it is downloading. A present entry
   * blocks start for that id.
   */
  static SparseArray<String> activeDownloads = new SparseArray<>();
  private NotificationProgressListener progressListener;
  private Context context;
  Ad ad;
  Notification notification;
  int notificationId;
  NotificationManager notificationManager;
  private AsyncApkDownloader downloader;

  public AdDownloadNotifier(Context context, Ad ad)
  {
    this.context = context;
    this.ad = ad;
    if (this.ad != null) {
      // The id comes from the ad's app value, so every notifier for the same app gets the same id
      // and replaces the same notification. With a null ad it stays 0.
      this.notificationId = Math.abs(this.ad.app.hashCode());
    }
  }

  private Notification buildNotification()
  {
    Notification notification = new Notification(R.drawable.app_icon, this.context.getResources().getString(R.string.app_download_notice), System.currentTimeMillis());
    notification.flags = (0x10 | notification.flags);
    notification.contentView = buildRemoteViews();
    notification.contentIntent = PendingIntent.getActivity(this.context, 0, new Intent(), 268435456);
    return notification;
  }

  private RemoteViews buildRemoteViews()
  {
    // The notification's custom view shows the ad's app name, or an empty string when there is no
    // ad.
    RemoteViews views = new RemoteViews(this.context.getPackageName(), R.layout.include_notification_download);
    String text = "";
    if (this.ad != null) {
      text = this.ad.appName;
    }
    views.setTextViewText(R.id.notification_text, text);
    return views;
  }

  public void start()
  {
    // Returns early if this id already has an active download or there is no ad, so no
    // notification or thread is created.
    if ((!StringUtil.isNull(activeDownloads.get(this.notificationId))) || (this.ad == null))
      return;
    // The downloader's handler is created here, so its callbacks run on the thread calling start.
    // That thread needs a Looper.
    this.downloader = new AsyncApkDownloader();
    this.progressListener = new NotificationProgressListener(this);
    this.notificationManager = ((NotificationManager)Application.getInstance().getSystemService("notification"));
    // The notification and manager are assigned before the download starts because the listener
    // reads both when progress arrives.
    this.notification = buildNotification();
    this.notificationManager.notify(this.notificationId, this.notification);
    // The file is saved as the app value plus "_prom.apk" in the app directory.
    String fileName = this.ad.app + "_prom.apk";
    this.downloader.start(this.ad.apkUrl, FileHelper.getAppDir(), fileName, this.progressListener);
    activeDownloads.put(this.notificationId, this.ad.app);
    CommonUtil.showToast(this.context, this.ad.appName + "已开始下载", 0);
  }
}
