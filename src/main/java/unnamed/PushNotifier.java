/*
 * Base for push handlers: subclasses handle incoming intents, and two helpers post a notification
 * under an id cut from the current time. showNotification hands the building to
 * NotificationHelper, chosen by API level. showLegacyNotification builds the notification itself,
 * and tapping it opens ActionWebviewActivity with the message.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.PushMessageContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.ActionWebviewActivity;

/**
 * 消息提示
 */
public abstract class PushNotifier {
    public abstract void handleIntent(Context context, Intent intent);

    /**
     * 显示通知栏消息
     */
    @SuppressLint("NewApi")
    public boolean showNotification(PushMessageContent msg, Context context) {
        Notification n = null;
        // Any build failure is logged and leaves n null, so the method returns false.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                n = NotificationHelper.buildNotification(context, msg);
            } else {
                n = NotificationHelper.buildLegacyNotification(context, msg);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }

        if (n == null) {
            return false;
        } else {
            long ct = System.currentTimeMillis();
            NotificationManager nm = (NotificationManager) Application.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            // The start index len - len + 4 is just 4, so 1234567890123 gives "567890123", a
            // nine-digit id that fits in an int and changes every millisecond, which gives calls
            // made close together separate ids.
            nm.notify(Integer.parseInt(String.valueOf(ct).substring(String.valueOf(ct).length() - String.valueOf(ct).length() + 4, String.valueOf(ct).length())), n);
            // Reached only after a successful post.
            NotificationHelper.recycleCover();
            return true;
        }
    }

    /**
     * 展示老版本通知栏提示
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("InlinedApi")
    public boolean showLegacyNotification(PushMessageContent pushMc, Context context) {
        String title = pushMc.title;
        Notification n = new Notification(R.drawable.app_icon, title, System.currentTimeMillis());
        n.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
        n.flags = Notification.FLAG_AUTO_CANCEL;
        //点击通知后的响应
        Intent intent = new Intent();
        intent.putExtra("notification_extra_msg", pushMc);
        intent.setClass(Application.getInstance(), ActionWebviewActivity.class);
        // Using the low 32 bits of the clock as the request code gives each PendingIntent its own
        // identity, so FLAG_UPDATE_CURRENT does not overwrite an earlier notification's extras.
        PendingIntent pi = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        n.setLatestEventInfo(Application.getInstance(), title, pushMc.desc, pi);
        NotificationManager nm = (NotificationManager) Application.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // The index collapses to 5, so 1234567890123 gives "67890123"; the three clock reads only
        // feed string lengths.
        nm.notify(Integer.parseInt(String.valueOf(System.currentTimeMillis()).substring(String.valueOf(System.currentTimeMillis()).length() - String.valueOf(System.currentTimeMillis()).length() + 5)), n);

        return true;
    }

}
