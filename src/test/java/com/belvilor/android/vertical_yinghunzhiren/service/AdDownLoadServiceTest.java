package com.belvilor.android.vertical_yinghunzhiren.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.Advertisement;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.push.WaquPushReceiverTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import unnamed.AppStartup;

/** An ad's apk downloaded by AdDownLoadService from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdDownLoadServiceTest {

    private static final String APK_URL = "http://appupdate.videosite.example/apk/general_video_5.apk";

    @Before
    public void setUp() {
        Host.startBackend();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Session.getInstance().logout();
        AppStartup.initFileAndImageLoader();
        WaquPushReceiverTest.setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ServiceController<AdDownLoadService> download() {
        Advertisement ad = new Advertisement();
        ad.adid = "ad1";
        ad.download_appname = "视频播放器";
        ad.download_url = APK_URL;
        Intent intent = new Intent(app(), AdDownLoadService.class).putExtra("current_apk", ad);
        return Robolectric.buildService(AdDownLoadService.class, intent).create().startCommand(0, 1);
    }

    private static File apk() {
        return new File(FileHelper.getAppDir() + CommonUtil.getMd5String(APK_URL) + "_prom.apk");
    }

    @Test
    public void apkDownloadShowsProgressThenOffersTheInstall() throws Exception {
        AdDownLoadService service = download().get();

        Notification progress = WaquPushReceiverTest.notifications().get(0);
        assertEquals(R.layout.include_notification_download, progress.contentView.getLayoutId());
        assertTrue((progress.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        final Intent[] install = new Intent[1];
        Host.await("the install offered", () -> (install[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(32 * 1024, apk().length());
        assertEquals(32 * 1024, new File(install[0].getData().getPath()).length());
        assertTrue(WaquPushReceiverTest.notifications().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void stoppingTheServiceStopsTheDownload() throws Exception {
        ServiceController<AdDownLoadService> controller = download();
        assertTrue(controller.get().isApkDownloading());

        controller.withIntent(new Intent().putExtra("stop_ad_load_service", true)).startCommand(0, 2);

        assertFalse(controller.get().isApkDownloading());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WaquPushReceiverTest.notifications().isEmpty());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void withoutWifiNothingIsDownloaded() {
        WaquPushReceiverTest.setNetwork(ConnectivityManager.TYPE_MOBILE);

        AdDownLoadService service = download().get();

        assertFalse(service.isApkDownloading());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(WaquPushReceiverTest.notifications().isEmpty());
    }
}
