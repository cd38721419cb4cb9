package com.belvilor.android.vertical_yinghunzhiren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.PlaylistDao;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.PlayListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendServer;
import unnamed.LoadStatus;
import unnamed.RequestLauncher;

/** The playlist detail: opened from a playlist card of the main screen's playlist tab. */
@RunWith(RobolectricTestRunner.class)
public class PlayListDetailActivityTest {

    @Before
    public void setUp() {
        Host.startBackend();
    }

    static PlayListFragment playlistTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.tv_tab_playlist).performClick();
        final PlayListFragment tab = (PlayListFragment) MainActivity.getFragments(main)[MainActivity.INDEX_GUESS];
        Host.await("playlist tab", () -> tab.adapter != null && tab.adapter.getCount() > 0);
        return tab;
    }

    static View card(PlayListFragment tab, String id) {
        ListView list = tab.autoPlayListView;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            int index = list.getPositionForView(child) - list.getHeaderViewsCount();
            if (index >= 0 && index < tab.adapter.getCount() && id.equals(((PlayList) tab.adapter.getList().get(index)).id)) {
                return child;
            }
        }
        return null;
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void aPlaylistCardOpensItsVideosMoreOnScrollAndSwipeBackClosesIt() throws Exception {
        PlayListFragment tab = playlistTab();
        card(tab, "q2001").performClick();
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        final PlayListDetailActivity detail = Robolectric.buildActivity(PlayListDetailActivity.class, next).setup().get();
        Host.await("first page", () -> PlayListDetailActivity.getAdapter(detail).getCount() == 10);
        assertEquals("v3001", ((Video) PlayListDetailActivity.getAdapter(detail).getItems().get(0)).wid);
        ListView list = PlayListDetailActivity.getListView(detail);
        for (int i = 0; i < 20 && PlayListDetailActivity.getAdapter(detail).getCount() == 10; i++) {
            drag(list, 160, 400, 160, 20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Host.await("next page", () -> PlayListDetailActivity.getAdapter(detail).getCount() == 11);
        assertEquals("v3011", ((Video) PlayListDetailActivity.getAdapter(detail).getItems().get(10)).wid);
        View decor = detail.getWindow().getDecorView();
        drag(decor, 2, 200, 2 * decor.getWidth(), 200);
        assertTrue(detail.isFinishing());
    }

    static PlayListDetailActivity openDetail(Activity from, String id) throws Exception {
        PlayListDetailActivity.start(from, new PlayList(id), "ptest", "");
        Intent next = shadowOf(from).getNextStartedActivity();
        final PlayListDetailActivity detail = Robolectric.buildActivity(PlayListDetailActivity.class, next).setup().get();
        Host.await("videos", () -> PlayListDetailActivity.getAdapter(detail).getCount() > 0);
        return detail;
    }

    static void like(Activity from, final String id) throws Exception {
        PlayListDetailActivity detail = openDetail(from, id);
        detail.findViewById(R.id.tv_pl_attention).performClick();
        Host.await("liked " + id, () -> DaoManager.getDao(PlaylistDao.class).liked(id));
        detail.finish();
    }

    static boolean tabShows(PlayListFragment tab, String id) {
        for (Object o : tab.adapter.getList()) {
            if (o instanceof PlayList && id.equals(((PlayList) o).id)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void likingOnTheDetailPageRecordsStoresAndShowsItInThePlaylistTabAndUnlikingRemovesIt() throws Exception {
        final PlayListFragment tab = playlistTab();
        assertFalse(tabShows(tab, "q2003"));
        PlayListDetailActivity detail = openDetail(tab.getActivity(), "q2003");
        View attention = detail.findViewById(R.id.tv_pl_attention);
        attention.performClick();
        Host.await("liked", () -> BackendServer.getLikedPlaylistIds().contains("q2003")
                && DaoManager.getDao(PlaylistDao.class).liked("q2003") && tabShows(tab, "q2003"));
        assertEquals(detail.getString(R.string.app_btn_attended), ((TextView) attention).getText().toString());
        attention.performClick();
        Host.await("unliked", () -> !BackendServer.getLikedPlaylistIds().contains("q2003")
                && !DaoManager.getDao(PlaylistDao.class).liked("q2003") && !tabShows(tab, "q2003"));
    }

    @Test
    public void relatedPlaylistsListTheStandInsRelatedOnes() throws Exception {
        PlayListDetailActivity detail = openDetail(playlistTab().getActivity(), "q2001");
        detail.findViewById(R.id.tv_more_pl).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        final RelatePlayListActivity related = Robolectric.buildActivity(RelatePlayListActivity.class, next).setup().get();
        Host.await("related", () -> RelatePlayListActivity.getAdapter(related).getCount() > 0);
        List<String> ids = new ArrayList<String>();
        for (Object o : RelatePlayListActivity.getAdapter(related).getList()) {
            ids.add(((PlayList) o).id);
        }
        assertEquals(Arrays.asList("q2002", "q2003", "q2004"), ids);
    }

    @Test
    public void watchingAVideoOfThePlaylistRecordsItAtTheStandIn() throws Exception {
        PlayListDetailActivity detail = openDetail(playlistTab().getActivity(), "q2001");
        ListView list = PlayListDetailActivity.getListView(detail);
        int position = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        Intent next = shadowOf(detail).getNextStartedActivity();
        Robolectric.buildActivity(PlayActivity.class, next).setup();
        Host.await("watch record", () -> "v3002".equals(BackendServer.getWatchRecords().get("qudan:q2001")));
    }

    @Test
    public void aTopPlaylistCardOpensTheTopDetailWithItsVideos() throws Exception {
        PlayListFragment tab = playlistTab();
        card(tab, "q2002").performClick();
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(TopPlayListDetailActivity.class.getName(), next.getComponent().getClassName());
        final TopPlayListDetailActivity detail = Robolectric.buildActivity(TopPlayListDetailActivity.class, next).setup().get();
        Host.await("videos", () -> TopPlayListDetailActivity.getAdapter(detail).getCount() == 4);
    }

    @Test
    public void aPlaylistWatchedPastItsFirstPageOpensAtThatPageAndPullingDownLoadsTheEarlierVideos() throws Exception {
        RequestLauncher.launchTopicRequest("q2001", "v3011");
        Host.await("record", () -> "v3011".equals(BackendServer.getWatchRecords().get("qudan:q2001")));
        final PlayListDetailActivity detail = openDetail(playlistTab().getActivity(), "q2001");
        assertEquals(1, PlayListDetailActivity.getAdapter(detail).getCount());
        ListView list = PlayListDetailActivity.getListView(detail);
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(list, 100, 60, 100, 460);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Host.await("earlier videos", () -> PlayListDetailActivity.getAdapter(detail).getCount() == 11);
        assertEquals("v3001", ((Video) PlayListDetailActivity.getAdapter(detail).getItems().get(0)).wid);
    }

    @Test
    public void whenTheStandInIsDownTheDetailShowsAnErrorAndItsRetryLoadsTheVideos() throws Exception {
        PlayListFragment tab = playlistTab();
        BackendServer.setDown(true);
        PlayListDetailActivity.start(tab.getActivity(), new PlayList("q2001"), "ptest", "");
        final PlayListDetailActivity detail = Robolectric.buildActivity(PlayListDetailActivity.class,
                shadowOf(tab.getActivity()).getNextStartedActivity()).setup().get();
        final LoadStatusView status = PlayListDetailActivity.getLoadStatusView(detail);
        Host.await("error", () -> status.status == LoadStatus.STATUS_DATA_ERROR.value);
        BackendServer.setDown(false);
        detail.findViewById(R.id.tv_load_status_do).performClick();
        Host.await("videos", () -> PlayListDetailActivity.getAdapter(detail).getCount() == 10);
        assertEquals(LoadStatus.STATUS_COMPLETION.value, status.status);
    }

    @Test
    public void aLikeTheStandInFailsIsNeitherStoredNorShown() throws Exception {
        PlayListDetailActivity detail = openDetail(playlistTab().getActivity(), "q2003");
        BackendServer.setDown(true);
        TextView attention = (TextView) detail.findViewById(R.id.tv_pl_attention);
        attention.performClick();
        Host.await("failure toast", () -> detail.getString(R.string.playlist_like_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(DaoManager.getDao(PlaylistDao.class).liked("q2003"));
        assertFalse(PlayListDetailActivity.getPlayList(detail).liked);
        assertEquals(detail.getString(R.string.app_btn_attend), attention.getText().toString());
    }
}
