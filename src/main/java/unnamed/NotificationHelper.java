/*
 * Builds notifications for video push messages on a builder-based path and a legacy path. Each
 * path starts a worker task and waits up to 4 seconds, returning null if the task is still
 * running. It returns a notification only when the static coverBitmap written by the task is
 * non-null. The tasks call back into createRemoteViews for the custom layout, and recycleCover
 * releases the shared cover.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.PushMessageContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.LaunchActivity;

public class NotificationHelper {
    public static final String EXTRA_MSG = "notification_extra_msg";
    public static final String EXTRA_NOTIFY = "notification_extra";
    public static final String EXTRA_WID = "notification_extra_wid";
    public static final String EXTRA_PID = "notification_extra_pid";
    public static final String EXTRA_REFER = "notification_refer";
    public static final String EXTRA_CTAG = "notification_ctag";
    public static final String EXTRA_ACTION_KEY = "notification_action_key";
    public static final String ACTION_SAVE = "ac_save";
    public static final String ACTION_PLAY = "ac_play";
    public static final String ACTION_FAVOR = "ac_favor";
    /**
     * Written by the worker tasks and read by the build methods, which do not clear it first;
     * after recycleCover it stays null until a task loads a new cover.
     */
    public static Bitmap coverBitmap;
    /**
     * Incremented for each PendingIntent so that each notification gets a distinct request code;
     * with FLAG_UPDATE_CURRENT, a shared code would overwrite the extras of earlier notifications'
     * intents.
     */
    public static int requestCode = 0;

    private static PendingIntent createContentIntent(PushMessageContent msg, String action, String refer) {
        Intent intent = new Intent();
        intent.setClass(Application.getInstance(), LaunchActivity.class);
        intent.putExtra(EXTRA_REFER, refer);
        intent.putExtra(EXTRA_ACTION_KEY, action);
        intent.putExtra(EXTRA_CTAG, msg.ctag);
        intent.putExtra(EXTRA_PID, msg.pid);
        intent.putExtra(EXTRA_NOTIFY, msg.notifyVideo);
        intent.putExtra(EXTRA_WID, msg.wid);
        return PendingIntent.getActivity(Application.getInstance(), requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static Notification buildNotification(Context context, PushMessageContent msg) {
        Notification.Builder builder = new Notification.Builder(context);
        try {
            Thread thread = new Thread(new NotificationBuildTask(builder, msg, context));
            thread.start();
            // Waits at most 4000 ms, and a task still alive then makes the method return null; an
            // interrupt is logged and the method carries on.
            thread.join(4000);
            if (thread.isAlive()) {
                return null;
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        Notification ret = null;
        // No notification is produced while coverBitmap is null, e.g. when both the cache lookup
        // and the download failed.
        if (coverBitmap != null) {
            ret = builder.build();
            ret.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
            ret.contentIntent = createContentIntent(msg, ACTION_PLAY, msg.refer);
        }
        return ret;
    }

    /**
     * The notification is created up front with auto-cancel, and RemoteViewsLoadTask sets its
     * contentView on the worker thread.
     */
    public static Notification buildLegacyNotification(Context context, PushMessageContent msg) {
        Notification ret = new Notification(R.drawable.app_icon,
                context.getResources().getString(R.string.app_name),
                System.currentTimeMillis());
        ret.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
        ret.flags = Notification.FLAG_AUTO_CANCEL;
        try {
            Thread thread = new Thread(new RemoteViewsLoadTask(msg, ret, context));
            thread.start();
            thread.join(4000);
            if (thread.isAlive()) {
                return null;
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        if (coverBitmap == null) {
            ret = null;
        } else {
            ret.contentIntent = createContentIntent(msg, ACTION_PLAY, msg.refer);
        }
        return ret;
    }

    /**
     * The image is set only for a non-null picture, and the title line shows the app name. The
     * badge is made visible only for a cached video or a downloaded one that has a stored record;
     * otherwise its layout visibility is left as it is.
     */
    static RemoteViews createRemoteViews(Context context, String videoTitle, String wid, Bitmap pic) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.include_notification);
        if (pic != null) {
            remoteViews.setImageViewBitmap(R.id.notification_image, pic);
        }
        remoteViews.setTextViewText(R.id.notification_title, context.getResources().getText(R.string.app_name));
        remoteViews.setTextViewText(R.id.notification_text, videoTitle);
        if (FileHelper.downloadOfflineVideo(wid)) {
            remoteViews.setViewVisibility(R.id.notification_cached, View.VISIBLE);
            remoteViews.setTextViewText(R.id.notification_cached, "已缓存");
        } else if (FileHelper.downloadRealDownVideo(wid)) {
            KeepVideo keepVideo = DaoManager.getDao(KeepVideoDao.class).getForEq(KeepVideo.class, "wid", wid);
            if (keepVideo != null) {
                remoteViews.setViewVisibility(R.id.notification_cached, View.VISIBLE);
                remoteViews.setTextViewText(R.id.notification_cached, "已下载");
            }
        }
        return remoteViews;
    }

    /**
     * Recycles the cover unless it is already recycled, and clears the field; a second call does
     * nothing.
     */
    public static void recycleCover() {
        if (coverBitmap != null) {
            if (!coverBitmap.isRecycled()) {
                coverBitmap.recycle();
            }
            coverBitmap = null;
        }
    }


}
