package com.belvilor.android.vertical_yinghunzhiren.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.store.dao.ZeromVideoDao;
import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.OfflineHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import unnamed.TopicLikeUtil;

/** The latest-video tip: its broadcast picks a video not played yet and shows the notification. */
@RunWith(RobolectricTestRunner.class)
public class LatestVideoTipReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        OfflineHost.mountCardWithSpace();
        OfflineHost.connect(ConnectivityManager.TYPE_WIFI);
        setLocalHour(12);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private static void setLocalHour(int hour) {
        int utcHour = (int) (System.currentTimeMillis() / 3600000L % 24);
        TimeZone.setDefault(new SimpleTimeZone((hour - utcHour) * 3600000, "test"));
    }

    private static void cached(String wid, long time) throws Exception {
        ZeromVideo v = new ZeromVideo(wid);
        v.title = wid;
        v.imgUrl = "http://pic.videohub.example/is/img/" + wid + ".jpg";
        v.setUpdateTime(time);
        DaoManager.getDao(ZeromVideoDao.class).save(v);
        assertTrue(new File(FileHelper.getOfflineDir() + wid + ".0").createNewFile());
    }

    private List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    private static String tippedWid(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent().getStringExtra("notification_extra_wid");
    }

    @Test
    public void offWifiTheTipAMinuteLaterShowsADownloadedVideoNotPlayedYet() throws Exception {
        cached("v3001", 2);
        cached("v3002", 1);
        DaoManager.getDao(HisVideoDao.class).save(new HisVideo("v3001"));
        OfflineHost.connect(ConnectivityManager.TYPE_MOBILE);

        app.sendBroadcast(new Intent(LatestVideoTipReceiver.ACTION_LATEST_VIDEO_TIP));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notifications().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Host.await("the tip", () -> !notifications().isEmpty());

        assertEquals("v3002", tippedWid(notifications().get(0)));
        assertNotNull(DaoManager.getDao(HisVideoDao.class).load("v3002"));
    }

    @Test
    public void onWifiTheTipIsTheServersNewestFollowedVideoOnceADay() throws Exception {
        Thread like = new Thread(() -> TopicLikeUtil.postLikeAction(1, "1005", 0, true));
        like.start();
        Host.await("the liked topic", () -> !like.isAlive());
        Intent tip = new Intent(LatestVideoTipReceiver.ACTION_LATEST_VIDEO_TIP)
                .putExtra(LatestVideoTipReceiver.EXTRA_SHOW_NETWORK_TIP, true);
        app.sendBroadcast(tip);
        Host.await("the tip", () -> !notifications().isEmpty());
        assertEquals("v3026", tippedWid(notifications().get(0)));

        app.sendBroadcast(tip);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notifications().size());
    }

    @Test
    public void noTipAtNight() throws Exception {
        cached("v3002", 1);
        OfflineHost.connect(ConnectivityManager.TYPE_MOBILE);
        setLocalHour(23);
        app.sendBroadcast(new Intent(LatestVideoTipReceiver.ACTION_LATEST_VIDEO_TIP)
                .putExtra(LatestVideoTipReceiver.EXTRA_SHOW_NETWORK_TIP, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notifications().isEmpty());
    }
}
