/*
 * Polls for new feedback replies: doPolling starts a FeedbackPollingTask with this object as its
 * listener, and onFetchedInfo receives the count of new messages. When FeedbackCenterActivity is
 * the application's current activity, the count is not shown; an "action_fb_center_polling"
 * broadcast is sent instead. Otherwise a system notification is posted that opens
 * FeedbackCenterActivity.
 */
package com.belvilor.android.vertical_yinghunzhiren.feedback;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.polling.IPolling;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.ui.FeedbackCenterActivity;

import unnamed.FeedbackFetchListener;
import unnamed.FeedbackPollingTask;

/**
 * 意见反馈轮询机制.轮询到信息显示通知信息给用户查看.
 */
public class FeedbackPolling implements IPolling, FeedbackFetchListener {

    @Override
    public void doPolling() {
        // A new task is built on every poll, and this object is its callback target.
        FeedbackPollingTask task = new FeedbackPollingTask();
        task.setListener(this);
        task.start();
    }

    @Override
    public void onFetchedInfo(int totalCount) {
        // Pending messages with what 10001 on the application handler are dropped before either
        // path runs.
        WaquApplication.getInstance().handler.removeMessages(10001);
        Activity activity = WaquApplication.getInstance().getCurrentActivity();
        // The check compares class names, so only the exact FeedbackCenterActivity class matches,
        // not a subclass; a null current activity always leads to the notification.
        if (activity != null && activity.getClass().getName().equals(FeedbackCenterActivity.class.getName())) {
            Application.getInstance().sendBroadcast(new Intent("action_fb_center_polling"));
        } else {
            showNotification(totalCount);
        }
    }

    /**
     * 弹出通知
     * @param totalCount 新消息条数
     */
    private void showNotification(int totalCount) {
        String content = Application.getInstance().getString(R.string.app_name) + "回复了" + totalCount + "条新消息";
        Notification notification = new Notification(R.drawable.app_icon, content, System.currentTimeMillis());
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        Intent intent = new Intent();
        intent.putExtra("poll_push_message", 1);
        intent.setClass(Application.getInstance(), FeedbackCenterActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT means all these notifications share one
        // PendingIntent, and its extras are replaced by the latest ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(Application.getInstance(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(Application.getInstance(), content, "点击查看", pendingIntent);
        NotificationManager nm = (NotificationManager) Application.getInstance().getSystemService(
                Context.NOTIFICATION_SERVICE);
        // The id is the current millis string with its first five digits cut off, e.g.
        // 1234567890123 gives 67890123. Successive notifications therefore normally get different
        // ids and stack instead of replacing each other.
        nm.notify(Integer.parseInt(String.valueOf(System.currentTimeMillis()).substring(5)), notification);
        Analytics.getInstance().event("pma", "count:" + totalCount);
    }
}
