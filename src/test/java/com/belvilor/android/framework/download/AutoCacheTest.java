package com.belvilor.android.framework.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.belvilor.android.framework.download.services.ZeromDownloadService;
import com.belvilor.android.framework.download.services.ZeromLoadQueueService;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.dao.ZeromVideoDao;
import com.belvilor.android.framework.store.model.PlayUrl;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.DateUtil;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.OfflineHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

/** The automatic cache: DownloadHelper.start() on Wi-Fi, ZeromLoadQueueService and ZeromDownloadService. */
@RunWith(RobolectricTestRunner.class)
public class AutoCacheTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ZeromVideoDao dao = DaoManager.getDao(ZeromVideoDao.class);

    @Before
    public void setUp() {
        Host.startBackend();
        OfflineHost.mountCardWithSpace();
        OfflineHost.connect(ConnectivityManager.TYPE_WIFI);
    }

    private ZeromVideo oldVideo(String wid, boolean downloaded) throws Exception {
        ZeromVideo v = new ZeromVideo(wid);
        v.createDay = "19991";
        v.setUpdateTime(1000L);
        dao.save(v);
        if (downloaded) {
            assertTrue(new File(FileHelper.getOfflineDir() + wid + ".0").createNewFile());
        }
        return v;
    }

    private void startNext(Class<? extends Service> type) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull("no service started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    private ZeromVideo queued(String wid, int type, String urls) {
        ZeromVideo v = new ZeromVideo(wid);
        v.createDay = DateUtil.getYearConcatDay();
        PlayUrl url = new PlayUrl();
        url.url = urls;
        url.type = type;
        v.setUrls(Collections.singletonList(url));
        dao.save(v);
        return v;
    }

    private void download(ZeromVideo v) {
        DownloadHelper.getInstance().download(v);
        startNext(ZeromDownloadService.class);
    }

    @Test
    public void onWifiTheDaysListIsStoredAndDownloadedIntoTheOfflineFolder() throws Exception {
        oldVideo("v-unfinished", false);
        oldVideo("v-expired", true);
        String today = DateUtil.getYearConcatDay();

        DownloadHelper.getInstance().start();
        startNext(ZeromLoadQueueService.class);
        Host.await("the day's list", () -> shadowOf(app).peekNextStartedService() != null);

        List<ZeromVideo> queued = dao.getDownloadableList(today);
        assertEquals(5, queued.size());
        assertNotNull(DaoManager.getDao(TopicDao.class).load(queued.get(0).cid.split(",")[0]));
        assertNull(dao.load("v-unfinished"));

        startNext(ZeromDownloadService.class);
        String wid = queued.get(0).wid;
        Host.await("the download", () -> FileHelper.downloadOfflineVideo(wid));
        assertEquals(3, dao.load(wid).downloadStatus);
        assertEquals(FileHelper.getVideoLength(wid, FileHelper.getOfflineDir()), dao.load(wid).fileSize);
        assertTrue(dao.load(wid).fileSize > 0);
        assertNull(dao.load("v-expired"));
        assertFalse(FileHelper.downloadOfflineVideo("v-expired"));
    }

    @Test
    public void theCacheStartsOnlyOnWifiWithFreeDisk() {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        OfflineHost.connect(ConnectivityManager.TYPE_MOBILE);
        app.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).peekNextStartedService());

        OfflineHost.connect(ConnectivityManager.TYPE_WIFI);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 100, 100);
        app.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).peekNextStartedService());

        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 900000, 900000);
        app.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ZeromLoadQueueService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void overTheConfiguredSpaceTheOldestCachedVideoMakesRoom() throws Exception {
        String today = DateUtil.getYearConcatDay();
        for (int i = 1; i <= 2; i++) {
            ZeromVideo v = new ZeromVideo("v300" + i);
            v.createDay = today;
            v.setUpdateTime(i);
            dao.save(v);
            FileOutputStream out = new FileOutputStream(FileHelper.getOfflineDir() + v.wid + ".0");
            out.write(new byte[2000]);
            out.close();
        }
        PrefsUtil.saveCommonLongPrefs(VideoExpireder.ZEROM_DISK_COUNT, 3000);

        download(queued("v3003", 1, "http://media.videohub.example/video/v3003.mp4"));
        Host.await("the download", () -> FileHelper.downloadOfflineVideo("v3003"));
        assertNull(dao.load("v3001"));
        assertFalse(FileHelper.downloadOfflineVideo("v3001"));
        assertTrue(FileHelper.downloadOfflineVideo("v3002"));
    }

    @Test
    public void aSegmentedVideoTheUrlServiceDoesNotKnowIsDownloadedPartByPart() throws Exception {
        download(queued("v9001", 8,
                "http://media.videohub.example/video/v3004.mp4;http://media.videohub.example/video/v3005.mp4"));
        File part0 = new File(FileHelper.getOfflineDir() + "v9001.0");
        File part1 = new File(FileHelper.getOfflineDir() + "v9001.1");
        Host.await("both parts", () -> part0.exists() && part1.exists());

        assertEquals(3, dao.load("v9001").downloadStatus);
        long first = part0.length();
        long second = part1.length();
        assertTrue(first > 0 && second > 0 && first != second);
        assertEquals(first + second, dao.load("v9001").fileSize);
    }
}
