package com.belvilor.android.vertical_yinghunzhiren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.belvilor.android.framework.download.DownloadHelper;
import com.belvilor.android.framework.download.services.KeepDownloadService;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.PlayUrl;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.OfflineHost;
import com.belvilor.android.vertical_yinghunzhiren.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import unnamed.KeepVideoDeleter;

/** Saving a video: KeepDownloadService downloads it, then the broadcast, notification, kept list and Local tab. */
@RunWith(RobolectricTestRunner.class)
public class SaveVideoDownloadTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        OfflineHost.mountCardWithSpace();
        OfflineHost.connect(ConnectivityManager.TYPE_WIFI);
    }

    private static Video video(String wid) {
        Video v = new Video(wid);
        v.title = "第一课 界面与操作";
        v.imgUrl = "http://pic.videohub.example/is/img/" + wid + ".jpg";
        PlayUrl url = new PlayUrl();
        url.url = "http://media.videohub.example/video/" + wid + ".mp4";
        url.type = 1;
        v.setUrls(Collections.singletonList(url));
        return v;
    }

    private Intent nextStarted(Class<?> service) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
            assertNotNull(service.getSimpleName() + " not started", intent);
        } while (!service.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    @Test
    public void savedVideoIsDownloadedNotifiedKeptAndTippedOnTheLocalTab() throws Exception {
        Intent push = new Intent(app, MainActivity.class)
                .putExtra("notification_extra", video("v3001"))
                .putExtra("notification_action_key", "ac_save");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();

        Robolectric.buildService(KeepDownloadService.class, nextStarted(KeepDownloadService.class)).create().startCommand(0, 1);
        Host.await("the saved video's file", () -> FileHelper.downloadRealDownVideo("v3001"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Host.await("the notification", () -> shadowOf(nm).getNotification(R.drawable.app_icon) != null);

        KeepVideo kept = DaoManager.getDao(KeepVideoDao.class).getForEq(KeepVideo.class, "wid", "v3001");
        assertEquals(3, kept.downloadStatus);
        assertEquals(1, MainActivity.getNaviTab(main).getTipDotCount());

        KeptVideoActivity keptScreen = Robolectric.buildActivity(KeptVideoActivity.class,
                new Intent(app, KeptVideoActivity.class)).setup().get();
        assertEquals(1, KeptVideoActivity.getVideoAdapter(keptScreen).getCount());
        View row = keptScreen.listView.getAdapter().getView(keptScreen.listView.getHeaderViewsCount(), null, keptScreen.listView);
        String status = ((TextView) row.findViewById(R.id.tv_download_status)).getText().toString();
        assertTrue(status, status.contains(FileHelper.formatFileSize(FileHelper.getVideoLength("v3001"))));
    }

    @Test
    public void onMobileASavedVideoWaitsUntilMobileDownloadsAreAllowed() {
        OfflineHost.connect(ConnectivityManager.TYPE_MOBILE);
        KeepVideoDeleter.saveVideo(null, null, video("v3002"), "ppv", true, false, 1);
        assertEquals(2, DaoManager.getDao(KeepVideoDao.class).getForEq(KeepVideo.class, "wid", "v3002").keepDownload);
        assertNull(shadowOf(app).peekNextStartedService());

        PrefsUtil.saveCommonBooleanPrefs("flag_switch_mobile_play", true);
        DownloadHelper.getInstance().start();
        Intent intent = nextStarted(KeepDownloadService.class);
        assertEquals("v3002", ((KeepVideo) intent.getSerializableExtra("extra_download")).wid);
    }
}
