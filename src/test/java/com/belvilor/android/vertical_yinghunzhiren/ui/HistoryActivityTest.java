package com.belvilor.android.vertical_yinghunzhiren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.OfflineHost;
import com.belvilor.android.vertical_yinghunzhiren.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import server.BackendServer;
import unnamed.PlayHistorySync;

/** Play history: the list, deleting some and then all, synced to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        OfflineHost.mountCardWithSpace();
        OfflineHost.connect(ConnectivityManager.TYPE_WIFI);
        OfflineHost.signIn();
        for (int i = 1; i <= 3; i++) {
            HisVideo v = new HisVideo("v300" + i);
            v.title = v.wid;
            v.msec = 5000;
            v.setUpdateTime(i);
            DaoManager.getDao(HisVideoDao.class).save(v);
        }
        PlayHistorySync.syncPlayHistory();
        Host.await("the history on the stand-in", () -> BackendServer.getPlayHistory().size() == 3);
    }

    @After
    public void tearDown() {
        Session.getInstance().logout();
    }

    @Test
    public void someThenAllPlayedVideosAreDeletedHereAndOnTheServer() throws Exception {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class)).setup().get();
        assertEquals(3, HistoryActivity.getAdapter(activity).getCount());

        activity.findViewById(R.id.btn_action).performClick();
        View row = activity.listView.getAdapter().getView(activity.listView.getHeaderViewsCount(), null, activity.listView);
        row.findViewById(R.id.v_edit_model).performClick();
        activity.findViewById(R.id.tv_delete).performClick();
        Host.await("v3003 deleted on the stand-in", () -> !BackendServer.getPlayHistory().contains("v3003"));
        assertEquals(new HashSet<String>(Arrays.asList("v3001", "v3002")), new HashSet<String>(BackendServer.getPlayHistory()));
        assertEquals(2, DaoManager.getDao(HisVideoDao.class).getVideos().size());
        assertEquals(2, HistoryActivity.getAdapter(activity).getCount());

        activity.findViewById(R.id.tv_select).performClick();
        activity.findViewById(R.id.tv_delete).performClick();
        Host.await("all deleted on the stand-in", () -> BackendServer.getPlayHistory().isEmpty());
        assertTrue(DaoManager.getDao(HisVideoDao.class).getVideos().isEmpty());
        assertEquals(0, HistoryActivity.getAdapter(activity).getCount());
    }
}
