package com.belvilor.android.vertical_yinghunzhiren.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belvilor.android.framework.polling.AlarmSigner;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.EventDao;
import com.belvilor.android.framework.store.dao.LdwEventDao;
import com.belvilor.android.framework.store.model.LdwEvent;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.ui.LaunchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.Map;

import server.BackendServer;

/** The analytics flush on its alarm: stored events posted to the log endpoint, sent ones cleaned at the next start. */
@RunWith(RobolectricTestRunner.class)
public class EventFlushServiceTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        forgetAlarmSigner();
    }

    public static void forgetAlarmSigner() throws Exception {
        Field instance = AlarmSigner.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static boolean logged(String type, String key, String value) {
        for (Map<String, String> e : BackendServer.getLogEvents()) {
            if (type.equals(e.get("t")) && value.equals(e.get(key))) {
                return true;
            }
        }
        return false;
    }

    public static void runFlushAlarm() throws Exception {
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        PendingIntent flush = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && EventFlushService.class.getName().equals(intent.getComponent().getClassName())) {
                assertEquals(300000L, alarm.getIntervalMs());
                flush = alarm.operation;
            }
        }
        flush.send();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(EventFlushService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(EventFlushService.class, started).create().handleIntent();
    }

    @Test
    public void flushAlarmPostsStoredEventsAndTheNextStartCleansTheSentOnes() throws Exception {
        LdwEvent shown = new LdwEvent("v3001", "1003", "c1", 1, "plike");
        DaoManager.getDao(LdwEventDao.class).save(shown);
        ActivityController<LaunchActivity> first = Robolectric.buildActivity(LaunchActivity.class).setup();
        first.pause().stop().destroy();
        assertEquals(1, DaoManager.getDao(LdwEventDao.class).count());

        runFlushAlarm();

        Host.await("the events at the log endpoint", () -> logged("ldw", "refer", "plike") && logged("uaod", "t", "uaod"));
        Host.await("the sent events dropped", () -> DaoManager.getDao(EventDao.class).count() == 0);
        assertTrue(DaoManager.getDao(LdwEventDao.class).getBySend("plike").isEmpty());

        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals(0, DaoManager.getDao(LdwEventDao.class).count());
    }

    @Test
    public void eventsStayStoredWhileTheLogEndpointFails() throws Exception {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        BackendServer.setDown(true);

        runFlushAlarm();

        Host.await("the day's first event stored", () -> DaoManager.getDao(EventDao.class).count() > 0);
        Thread.sleep(500);
        assertTrue(DaoManager.getDao(EventDao.class).count() > 0);
        BackendServer.setDown(false);
        runFlushAlarm();
        Host.await("the kept events posted", () -> logged("uaod", "t", "uaod"));
    }
}
