package com.belvilor.android.vertical_yinghunzhiren.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belvilor.android.framework.polling.AlarmSigner;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.FeedbackDao;
import com.belvilor.android.framework.store.model.Feedback;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.ui.FeedbackCenterActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.FeedbackMyPointFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.List;

import server.BackendServer;
import unnamed.FeedbackManager;

/** The polling alarm armed at start (AlarmSigner keeps the run's first AlarmManager) running FeedbackPolling. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackPollingTest {

    private String sessId;

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        Feedback feedback = new Feedback();
        feedback.info = "缓存失败";
        DaoManager.getDao(FeedbackDao.class).save(feedback);
        FeedbackManager.getInstance().uploadPendingFeedbacks();
        Host.await("thread opened", () -> BackendServer.getFeedback().size() == 1);
        sessId = BackendServer.getFeedback().get(0).get("sessId");
    }

    private static void fireAlarm() throws Exception {
        Field manager = AlarmSigner.class.getDeclaredField("mAlarmManager");
        manager.setAccessible(true);
        AlarmManager alarms = (AlarmManager) manager.get(AlarmSigner.getInstance(RuntimeEnvironment.getApplication()));
        Intent polling = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            polling = AlarmSigner.RA_ACTION.equals(intent.getAction()) ? intent : polling;
        }
        RuntimeEnvironment.getApplication().sendBroadcast(polling);
        Host.await("count fetched", () -> !PrefsUtil.getCommonStringPrefs("fb_info_synch_time", "").isEmpty());
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void aNewReplyGivesANotificationWithTheUnreadCount() throws Exception {
        BackendServer.replyFeedback(sessId, "已经修复");
        fireAlarm();
        Host.await("notification", () -> notifications().size() == 1);
        Notification n = notifications().get(0);
        assertTrue(n.tickerText.toString(), n.tickerText.toString().contains("回复了1条新消息"));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(FeedbackCenterActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("poll_push_message", 0));
    }

    @Test
    public void noReplyGivesNoNotification() throws Exception {
        fireAlarm();
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void withTheCenterOpenANewReplyRefreshesItsThreads() throws Exception {
        FeedbackCenterActivity center = Robolectric.buildActivity(FeedbackCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackCenterActivity.class)).setup().get();
        FeedbackMyPointFragment threads = (FeedbackMyPointFragment) center.getPagerAdapter().fragments[0];
        Host.await("threads", () -> FeedbackMyPointFragment.getAdapter(threads).getCount() == 1);

        BackendServer.replyFeedback(sessId, "请重试");
        fireAlarm();
        Host.await("refreshed", () -> "请重试".equals(FeedbackMyPointFragment.getAdapter(threads).getItems().get(0).message));
        assertTrue(notifications().isEmpty());
    }
}
