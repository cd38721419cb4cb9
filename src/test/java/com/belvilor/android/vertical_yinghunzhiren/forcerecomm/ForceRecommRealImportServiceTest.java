package com.belvilor.android.vertical_yinghunzhiren.forcerecomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.utils.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import unnamed.ForceInstallManagerTest;

/** The partner app's data exchange: a kept video written as a record file and handed to the partner, and imported back. */
@RunWith(RobolectricTestRunner.class)
public class ForceRecommRealImportServiceTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PrefsUtil.saveCommonStringPrefs("force_install_tag", "{\"version\":5,\"pkg\":\"" + ForceInstallManagerTest.PARTNER + "\"}");
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void keptVideoIsExportedToThePartnerAndImportedBack() {
        KeepVideo kept = new KeepVideo("v3001");
        kept.title = "第一课 界面与操作";
        ForceRecommRealImportService.startKeepVideoImport(app(), kept);
        assertNull(shadowOf(app()).getNextStartedService());

        ForceInstallManagerTest.installPartner();
        ForceRecommRealImportService.startKeepVideoImport(app(), kept);
        Robolectric.buildIntentService(ForceRecommRealImportService.class, shadowOf(app()).getNextStartedService())
                .create().handleIntent();

        Intent forward = shadowOf(app()).getNextStartedService();
        assertEquals(ForceInstallManagerTest.PARTNER + ".forcerecomm.ForceRecommRealImportService", forward.getComponent().getClassName());
        assertEquals(ForceRecommRealImportService.TYPE_KEEP_VIDEO, forward.getIntExtra(ForceRecommRealImportService.RECORD_TYPE_EXTRA, 0));
        File record = new File(forward.getStringExtra("fileName"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), ".waqu/forcerecomm/keep_video_v3001"), record);

        Robolectric.buildIntentService(ForceRecommRealImportService.class, new Intent(app(), ForceRecommRealImportService.class)
                .putExtra("fileName", record.getPath()).putExtra(ForceRecommRealImportService.RECORD_TYPE_EXTRA,
                        ForceRecommRealImportService.TYPE_KEEP_VIDEO)).create().handleIntent();

        assertEquals("第一课 界面与操作", DaoManager.getDao(KeepVideoDao.class).getForEq(KeepVideo.class, "wid", "v3001").title);
        assertFalse(record.exists());
    }
}
