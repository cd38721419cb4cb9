package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.push.WaquPushReceiverTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import server.BackendServer;

/** The partner app: its update check, the install or launch dialog by InstallState and the history files. */
@RunWith(RobolectricTestRunner.class)
public class ForceInstallManagerTest {

    public static final String PARTNER = "com.belvilor.android.general_video";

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

    static InstallState checkUpdate() throws Exception {
        final boolean[] done = new boolean[1];
        Thread check = new Thread(() -> {
            new ForceUpdateTask(new ForceInstallHelper()).run();
            done[0] = true;
        });
        check.start();
        Host.await("the update check", () -> done[0]);
        return ForceInstallManager.getInstance().getInstallState(app());
    }

    public static void installPartner() {
        PackageInfo info = new PackageInfo();
        info.packageName = PARTNER;
        info.versionCode = 5;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PARTNER;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    private static Video video() {
        Video video = new Video();
        video.wid = "v3001";
        video.title = "第一课 界面与操作";
        video.playlist = "q2001";
        return video;
    }

    private static AlertDialog showDialog(Activity host) {
        ForceInstallManager.getInstance().showForceInstallDialog(host, video(), true, "pplay",
                ForceInstallManager.TYPE_PLAY_RELATED, video().title, "ldwc");
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static Object readRecord(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), ".waqu/" + name);
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        }
    }

    @Test
    public void updateCheckReadsThePublishedPartnerAppAndDownloadsIt() throws Exception {
        assertEquals(InstallState.NORMAL, checkUpdate());

        BackendServer.publishForceApp(true);
        WaquPushReceiverTest.setNetwork(ConnectivityManager.TYPE_MOBILE);
        assertEquals(InstallState.NORMAL, checkUpdate());
        assertEquals(PARTNER, new JSONObject(PrefsUtil.getCommonStringPrefs("force_install_tag", "")).getString("pkg"));

        WaquPushReceiverTest.setNetwork(ConnectivityManager.TYPE_WIFI);
        assertEquals(InstallState.INSTALL, checkUpdate());
        File apk = new File(FileHelper.getAppDir(), ApkDownloader.buildApkFileName(5));
        assertEquals(32 * 1024, apk.length());
    }

    @Test
    public void installStateShowsTheInstallDialogWhoseConfirmInstallsAndWritesTheHistory() throws Exception {
        BackendServer.publishForceApp(true);
        checkUpdate();
        DaoManager.getDao(HisVideoDao.class).save(new HisVideo(video()));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        AlertDialog dialog = showDialog(host);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("|安装视频播放器，观看第一课 界面与操作|"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("v3001~q2001~" + PrefsUtil.getProfile() + "~" + app().getPackageName(), readRecord("recomm_launch_video"));
        JSONObject history = new JSONObject((String) readRecord("recomm_history_videos"));
        assertEquals("v3001", history.getJSONArray("videos").getJSONObject(0).getString("wid"));
        assertTrue(PrefsUtil.getCommonBooleanPrefs("app_force_recomm_his", false));
    }

    @Test
    public void launchStateShowsTheDialogWhoseConfirmOpensThePartnerApp() throws Exception {
        BackendServer.publishForceApp(true);
        WaquPushReceiverTest.setNetwork(ConnectivityManager.TYPE_MOBILE);
        installPartner();
        assertEquals(InstallState.LAUNCH, checkUpdate());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        AlertDialog dialog = showDialog(host);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("|打开视频播放器，观看第一课 界面与操作|"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent launch = shadowOf(host).getNextStartedActivity();
        assertEquals(PARTNER + ".ui.LaunchActivity", launch.getComponent().getClassName());
        assertEquals("v3001", launch.getStringExtra("app_force_recomm_wid"));
        assertEquals("q2001", launch.getStringExtra("app_force_recomm_pid"));
        assertTrue(host.isFinishing());
        assertFalse(dialog.isShowing());
    }
}
