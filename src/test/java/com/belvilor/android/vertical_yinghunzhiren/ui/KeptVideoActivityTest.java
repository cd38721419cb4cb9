package com.belvilor.android.vertical_yinghunzhiren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.OfflineHost;
import com.belvilor.android.vertical_yinghunzhiren.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** Kept videos: the list, selecting several and deleting their rows and files. */
@RunWith(RobolectricTestRunner.class)
public class KeptVideoActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        OfflineHost.mountCardWithSpace();
        kept("v3001", 1);
        kept("v3002", 2);
        kept("v3003", 3);
    }

    private static void kept(String wid, long time) throws Exception {
        KeepVideo v = new KeepVideo();
        v.wid = wid;
        v.title = wid;
        v.keepDownload = 2;
        v.downloadStatus = 3;
        v.setUpdateTime(time);
        DaoManager.getDao(KeepVideoDao.class).save(v);
        assertTrue(new File(FileHelper.getRealDownloadsDir() + wid + ".0").createNewFile());
    }

    @Test
    public void selectedVideosAreDeletedWithTheirFiles() {
        KeptVideoActivity activity = Robolectric.buildActivity(KeptVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KeptVideoActivity.class).putExtra("source", "pme"))
                .setup().get();
        assertEquals(3, KeptVideoActivity.getVideoAdapter(activity).getCount());

        activity.findViewById(R.id.btn_action).performClick();
        int first = activity.listView.getHeaderViewsCount();
        for (int i = 0; i < 2; i++) {
            View row = activity.listView.getAdapter().getView(first + i, null, activity.listView);
            row.findViewById(R.id.v_edit_model).performClick();
        }
        activity.findViewById(R.id.tv_delete).performClick();

        List<KeepVideo> left = DaoManager.getDao(KeepVideoDao.class).getVideos();
        assertEquals(1, left.size());
        assertEquals("v3001", left.get(0).wid);
        assertEquals(1, KeptVideoActivity.getVideoAdapter(activity).getCount());
        assertFalse(FileHelper.downloadRealDownVideo("v3003"));
        assertFalse(FileHelper.downloadRealDownVideo("v3002"));
        assertTrue(FileHelper.downloadRealDownVideo("v3001"));
    }
}
