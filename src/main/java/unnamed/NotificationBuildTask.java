/*
 * Fills a Notification.Builder for a push message on a worker thread that
 * NotificationHelper.buildNotification starts and then waits on for up to 4 seconds. The video id,
 * title and image URL come from the message's notifyVideo when present, and otherwise from the
 * message itself. The cover is loaded into NotificationHelper's shared static coverBitmap, first
 * from the image cache and then over the network. The caller uses that field to decide whether to
 * build at all. When the image URL is empty, only the icons are set.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Html;

import com.belvilor.android.framework.imageloader.image13.ImageLoaderUtil;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.content.PushMessageContent;

import java.io.IOException;
import java.net.URL;

final class NotificationBuildTask implements Runnable {
    final Notification.Builder builder;
    final PushMessageContent content;
    final Context context;

    NotificationBuildTask(Notification.Builder builder, PushMessageContent content, Context context) {
        this.builder = builder;
        this.content = content;
        this.context = context;
    }

    @Override
    public void run() {
        // From Lollipop on, a separate notification drawable is the small icon and the app icon
        // becomes the large icon; older versions use the app icon as the small icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.notifacation_icon);
            builder.setLargeIcon(BitmapFactory.decodeResource(WaquApplication.getInstance().getResources(), R.drawable.app_icon));
        } else {
            builder.setSmallIcon(R.drawable.app_icon);
        }
        String wid = content.notifyVideo == null ? content.wid : content.notifyVideo.wid;
        String title = content.notifyVideo == null ? content.title : content.notifyVideo.title;
        String img = content.notifyVideo == null ? content.imageUrl : content.notifyVideo.imgUrl;
        if (!StringUtil.isNull(img)) {
            builder.setTicker(context.getResources().getString(R.string.app_name));
            builder.setContentTitle(title);
            builder.setAutoCancel(true);
            Bitmap playMask = null;
            try {
                // IO failures and out-of-memory errors are logged; coverBitmap then stays null if
                // the cache also missed, and playMask stays null, so no overlay is drawn.
                NotificationHelper.coverBitmap = ImageLoaderUtil.getInstance().getBitmapFromCache(img);
                if (NotificationHelper.coverBitmap == null) {
                    NotificationHelper.coverBitmap = BitmapFactory.decodeStream(new URL(img).openStream());
                }
                playMask = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_play_notification);
            } catch (IOException e) {
                LogUtil.e(e);
            } catch (OutOfMemoryError e) {
                LogUtil.e(e);
            }
            // The custom view gets the cover before the play icon is drawn on it; coverBitmap is
            // then replaced by the overlaid copy, which is used only for the expanded big-picture
            // style.
            builder.setContent(NotificationHelper.createRemoteViews(context, title, wid, NotificationHelper.coverBitmap));
            NotificationHelper.coverBitmap = BitmapUtil.drawOverlay(NotificationHelper.coverBitmap, playMask);
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(NotificationHelper.coverBitmap));
            // The subtext marks an offline-cached video, or a downloaded one when its file exists
            // and a KeepVideo row with this wid is stored.
            if (FileHelper.downloadOfflineVideo(wid)) {
                builder.setSubText(Html.fromHtml("<font color='#0099ff'>已缓存</font>"));
            } else if (FileHelper.downloadRealDownVideo(wid)) {
                KeepVideo keepVideo = DaoManager.getDao(KeepVideoDao.class).getForEq(KeepVideo.class, "wid", wid);
                if (keepVideo != null) {
                    builder.setSubText(Html.fromHtml("<font color='#0099ff'>已下载</font>"));
                }
            }
        }
    }
}
