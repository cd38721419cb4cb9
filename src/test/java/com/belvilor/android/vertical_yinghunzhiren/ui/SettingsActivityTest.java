package com.belvilor.android.vertical_yinghunzhiren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.belvilor.android.framework.download.VideoDownloader;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.OfflineVideoDao;
import com.belvilor.android.framework.store.dao.ZeromVideoDao;
import com.belvilor.android.framework.store.model.OfflineVideo;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.SlipButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Me > settings: toggles, resolution, cache space, clearing the offline cache and the save path. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static final long MB = 1024 * 1024;

    /** A device with an SD card beside the phone's storage. */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class ShadowSdCardContext extends ShadowContextImpl {
        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            return new File[] {getExternalFilesDir(type), ShadowEnvironment.addExternalDir("sdcard1")};
        }
    }

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Session.getInstance().saveRootPath("");
        FileHelper.init();
    }

    @After
    public void tearDown() {
        Session.getInstance().logout();
    }

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
    }

    private static File offlineFile(String wid) throws Exception {
        File file = new File(FileHelper.getOfflineDir() + wid + ".0");
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void togglesAreKeptInPrefsAndShownOnReopening() {
        SettingsActivity settings = open();
        int[] rows = {R.id.rl_auto_zerom, R.id.rl_auto_play, R.id.rl_auto_rotate_screen, R.id.rl_offline_notice};
        for (int row : rows) {
            settings.findViewById(row).performClick();
        }
        for (String key : new String[] {"flag_auto_save_next", "flag_auto_play_next", "flag_pre_auto_rotate", "flag_keep_down_notice"}) {
            assertFalse(key, PrefsUtil.getBooleanPrefs(key, true));
        }

        SettingsActivity again = open();
        int[] switches = {R.id.sv_auto_zerom, R.id.sv_auto_play, R.id.sv_auto_rotate_screen, R.id.sv_offline_notice};
        for (int id : switches) {
            assertFalse(((SlipButton) again.findViewById(id)).isChecked());
        }
    }

    @Test
    public void chosenResolutionIsKept() {
        SettingsActivity settings = open();
        assertEquals("超清", ((TextView) settings.findViewById(R.id.tv_resolu_value)).getText().toString());
        settings.findViewById(R.id.rl_resolu_change).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        assertEquals("normal", PrefsUtil.getCommonStringPrefs(VideoDownloader.FLAG_DOWNLOAD_RESOLU, ""));
        assertEquals("标清", ((TextView) open().findViewById(R.id.tv_resolu_value)).getText().toString());
    }

    @Test
    public void cacheSpaceGoesUpAndDownWithinItsBounds() {
        int blocks = (int) (700 * MB / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(FileHelper.getRootDirectory(), blocks, blocks, blocks);
        SettingsActivity settings = open();

        settings.findViewById(R.id.btn_add_space).performClick();
        assertEquals(600 * MB, PrefsUtil.getLongPrefs("zerom_disk_count", 0));
        settings.findViewById(R.id.btn_add_space).performClick();
        assertEquals(600 * MB, PrefsUtil.getLongPrefs("zerom_disk_count", 0));
        assertEquals("为了保障手机运行流畅,请保障手机剩余空间", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 6; i++) {
            settings.findViewById(R.id.btn_reduce_space).performClick();
        }
        assertEquals(100 * MB, PrefsUtil.getLongPrefs("zerom_disk_count", 0));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("为了观看流畅,请至少预留"));
    }

    @Test
    public void clearingTheOfflineCacheAsksThenRemovesRowsAndFiles() throws Exception {
        UserInfo user = new UserInfo();
        user.uid = "u1";
        user.profile = PrefsUtil.getProfile();
        Session.getInstance().login(user);
        FileHelper.init();
        ZeromVideo zerom = new ZeromVideo();
        zerom.wid = "z1";
        zerom.downloadStatus = 3;
        DaoManager.getDao(ZeromVideoDao.class).save(zerom);
        OfflineVideo offline = new OfflineVideo();
        offline.wid = "o1";
        offline.downloadStatus = 3;
        DaoManager.getDao(OfflineVideoDao.class).save(offline);
        File zeromFile = offlineFile("z1");
        File offlineFile = offlineFile("o1");
        SettingsActivity settings = open();

        settings.findViewById(R.id.rl_clean_zerom).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(zeromFile.exists());
        ask.findViewById(R.id.btn_right).performClick();

        assertTrue(DaoManager.getDao(ZeromVideoDao.class).getAll().isEmpty());
        assertTrue(DaoManager.getDao(OfflineVideoDao.class).getAll().isEmpty());
        assertFalse(zeromFile.exists());
        assertFalse(offlineFile.exists());
        assertEquals("已经清空啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = ShadowSdCardContext.class)
    public void changingTheSavePathMovesTheFiles() throws Exception {
        String phone = FileHelper.getRootDirectory();
        String sdCard = ShadowEnvironment.addExternalDir("sdcard1").getAbsolutePath();
        String videos = offlineFile("z1").getPath().substring(phone.length());
        SettingsActivity settings = open();
        assertEquals("手机存储", ((TextView) settings.findViewById(R.id.tv_savefile)).getText().toString());

        settings.findViewById(R.id.rl_savefile_change).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        Host.await("moved", () -> "SD存储".equals(((TextView) settings.findViewById(R.id.tv_savefile)).getText().toString()));
        assertEquals(sdCard, FileHelper.getRootDirectory());
        assertTrue(new File(sdCard + videos).exists());
        assertFalse(new File(phone + videos).exists());
    }
}
