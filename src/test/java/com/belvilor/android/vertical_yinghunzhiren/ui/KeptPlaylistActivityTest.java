package com.belvilor.android.vertical_yinghunzhiren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.PlaylistDao;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.HListView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.BackendServer;
import unnamed.BackgroundTasks;
import unnamed.LoadStatus;

/** Me > kept playlists: the saved playlists, the topic filter, opening one, and the empty state. */
@RunWith(RobolectricTestRunner.class)
public class KeptPlaylistActivityTest {

    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void setUp() {
        Host.startBackend();
        mainController = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        main = mainController.get();
    }

    private KeptPlaylistActivity openFromMe() throws Exception {
        main.findViewById(R.id.tv_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.v_playlist).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        KeptPlaylistActivity kept = Robolectric.buildActivity(KeptPlaylistActivity.class, next).setup().get();
        awaitSync();
        return kept;
    }

    private static void awaitSync() throws Exception {
        final CountDownLatch synced = new CountDownLatch(1);
        BackgroundTasks.execute(synced::countDown);
        assertTrue(synced.await(15, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> ids(KeptPlaylistActivity kept) {
        List<String> ids = new ArrayList<String>();
        for (Object o : KeptPlaylistActivity.getPlaylistAdapter(kept).getList()) {
            ids.add(((PlayList) o).id);
        }
        return ids;
    }

    private static View child(ListView list, int index) {
        return list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
    }

    @Test
    public void listsTheSavedPlaylistsFiltersByTopicAndOpensOne() throws Exception {
        PlayListDetailActivityTest.like(main, "q2001");
        PlayListDetailActivityTest.like(main, "q2003");
        KeptPlaylistActivity kept = openFromMe();
        assertEquals(Arrays.asList("q2003", "q2001"), ids(kept));
        HListView topics = kept.topHeader.topicList;
        int index = -1;
        for (int i = 0; i < kept.topHeader.topicAdapter.getCount(); i++) {
            if ("1003".equals(((Topic) kept.topHeader.topicAdapter.getItem(i)).cid)) {
                index = i;
            }
        }
        ((ViewGroup) ((ViewGroup) topics.getChildAt(0)).getChildAt(index)).getChildAt(0).performClick();
        assertEquals(Arrays.asList("q2001"), ids(kept));
        shadowOf(Looper.getMainLooper()).idle();
        child(kept.listView, 0).performClick();
        Intent next = shadowOf(kept).getNextStartedActivity();
        assertEquals(PlayListDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("q2001", ((PlayList) next.getSerializableExtra("extra_playlist")).id);
    }

    @Test
    public void withNoneItOffersTheMainScreensPlaylistTab() throws Exception {
        KeptPlaylistActivity kept = openFromMe();
        kept.findViewById(R.id.tv_load_status_do).performClick();
        Intent next = shadowOf(kept).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        mainController.newIntent(next);
        assertEquals(MainActivity.INDEX_GUESS, main.getCurrentTab());
    }

    @Test
    public void withNothingStoredAndTheStandInDownItShowsAnErrorAndItsRetryFetchesTheFollowedOnes() throws Exception {
        PlayListDetailActivityTest.like(main, "q2001");
        DaoManager.getDao(PlaylistDao.class).deleteAll();
        BackendServer.setDown(true);
        KeptPlaylistActivity kept = openFromMe();
        assertEquals(LoadStatus.STATUS_DATA_ERROR.value, ((LoadStatusView) kept.findViewById(R.id.lsv_status)).status);
        BackendServer.setDown(false);
        kept.findViewById(R.id.tv_load_status_do).performClick();
        awaitSync();
        assertEquals(Arrays.asList("q2001"), ids(kept));
        assertTrue(DaoManager.getDao(PlaylistDao.class).liked("q2001"));
    }
}
