package com.belvilor.android.vertical_yinghunzhiren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.OfflineHost;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.AutoPlayListView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.PreVideoView;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BaseFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.LikeFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.PlayListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;
import unnamed.AdShowHandler;
import unnamed.LoadStatus;

/** A later start from the launcher: the main screen's four tabs, the Like tab's refresh, error state and previews. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Host.startBackend();
        PrefsUtil.saveCommonBooleanPrefs("flag_guide", true);
    }

    static MainActivity launchMain() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LaunchActivity.SPLASH_DURATION));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static void likeLocally(String cid) {
        Topic topic = new Topic(cid);
        topic.status = 1;
        DaoManager.getDao(TopicDao.class).saveOrUpdate(topic);
    }

    private static LikeFragment likeTab(MainActivity main) {
        return (LikeFragment) MainActivity.getFragments(main)[MainActivity.INDEX_LIKE];
    }

    private static List<String> shownWids(LikeFragment tab) {
        List<String> wids = new ArrayList<String>();
        for (Object o : tab.adapter.getList()) {
            if (o instanceof Video) {
                wids.add(((Video) o).wid);
            }
        }
        return wids;
    }

    private static void pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 1200; y += 100) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1200, 0));
    }

    @Test
    public void likeTabListsTheLikedTopicsVideosAndPullToRefreshReloads() throws Exception {
        likeLocally("1001");
        LikeFragment tab = likeTab(launchMain());
        Host.await("liked videos", () -> !shownWids(tab).isEmpty());
        assertEquals("[v3019, v3018, v3017, v3016]", shownWids(tab).toString());

        likeLocally("1004");
        pullDown(tab.autoPlayListView);
        Host.await("reloaded", () -> shownWids(tab).size() == 7);
        assertEquals("v3022", shownWids(tab).get(0));
    }

    @Test
    public void likeTabLoadsTheNextPageFromItsFooter() throws Exception {
        likeLocally("1003");
        LikeFragment tab = likeTab(launchMain());
        Host.await("first page", () -> shownWids(tab).size() == 10);

        ListAdapter rows = tab.autoPlayListView.getAdapter();
        rows.getView(rows.getCount() - 1, null, tab.autoPlayListView).performClick();
        Host.await("next page", () -> shownWids(tab).size() == 11);
        assertEquals("v3001", shownWids(tab).get(10));
    }

    @Test
    public void likeTabShowsItsErrorWithTheBackendDownAndRetryLoads() throws Exception {
        BackendServer.setDown(true);
        LikeFragment tab = likeTab(launchMain());
        LoadStatusView status = LikeFragment.getStatusView(tab);
        Host.await("error state", () -> status.status == LoadStatus.STATUS_DATA_ERROR.value);

        BackendServer.setDown(false);
        status.findViewById(R.id.tv_load_status_do).performClick();
        Host.await("hot videos", () -> !shownWids(tab).isEmpty());
        assertEquals(LoadStatus.STATUS_COMPLETION.value, status.status);
    }

    @Test
    public void playlistLocalAndMeTabsShowTheirContent() throws Exception {
        MainActivity main = launchMain();
        BaseFragment[] tabs = MainActivity.getFragments(main);

        main.findViewById(R.id.tv_tab_playlist).performClick();
        PlayListFragment playlists = (PlayListFragment) tabs[MainActivity.INDEX_GUESS];
        Host.await("playlists", () -> playlists.adapter != null && playlists.adapter.getCount() > 0);
        assertEquals(MainActivity.INDEX_GUESS, main.getCurrentTab());

        main.findViewById(R.id.tv_tab_offline).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.INDEX_LOCAL, main.getCurrentTab());
        LoadStatusView offline = (LoadStatusView) tabs[MainActivity.INDEX_LOCAL].getView().findViewById(R.id.lsv_status);
        assertEquals(LoadStatus.STATUS_EMPTY.value, offline.status);

        main.findViewById(R.id.tv_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.INDEX_ME, main.getCurrentTab());
        assertTrue(tabs[MainActivity.INDEX_ME].getView().findViewById(R.id.v_history).isShown());
    }

    @Test
    public void eachMeMenuEntryOpensItsScreen() throws Exception {
        MainActivity main = launchMain();
        main.findViewById(R.id.tv_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View menu = MainActivity.getFragments(main)[MainActivity.INDEX_ME].getView();
        int[] entries = {R.id.v_keeped, R.id.v_playlist, R.id.v_channel, R.id.v_history, R.id.v_share,
                R.id.v_feedback, R.id.v_setting, R.id.v_web_view};
        Class<?>[] screens = {KeptVideoActivity.class, KeptPlaylistActivity.class, TopicsEditActivity.class,
                HistoryActivity.class, BlutoothShareActivity.class, FeedbackCenterActivity.class,
                SettingsActivity.class, CommonWebviewActivity.class};
        for (int i = 0; i < entries.length; i++) {
            menu.findViewById(entries[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], intent).setup().get();
            assertTrue(screens[i].getSimpleName(), screen.getWindow().getDecorView().isShown() && !screen.isFinishing());
        }
    }

    private static PreVideoView previewAt(AutoPlayListView list, int position) {
        ViewGroup container = (ViewGroup) list.findViewWithTag("vd_container_tag" + position);
        return container == null || container.getChildCount() == 0 ? null : (PreVideoView) container.getChildAt(0);
    }

    /** The Like tab on Wi-Fi and a touch screen, the liked topic's videos shown and the tab's auto-play started. */
    private static LikeFragment likeTabOnWifi(String cid) throws Exception {
        OfflineHost.connect(ConnectivityManager.TYPE_WIFI);
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        likeLocally(cid);
        LikeFragment tab = likeTab(launchMain());
        Host.await("liked videos", () -> !shownWids(tab).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return tab;
    }

    /** The phone's part: the preview's surface drawn, and its file decoded as a 30 s clip. */
    private static void showSurface(PreVideoView preview) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
    }

    /** A finger dragging the list up slowly, then resting before it lifts (no fling). */
    private static void dragUp(View list, int from, int to) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int y = from; y >= to; y -= 10) {
            t += 100;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        t += 500;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, to, 0));
    }

    /** Drags until the video at this data position is the one wholly in view. */
    private static void dragUntilWhollyInView(AutoPlayListView list, int position) {
        int[] at = new int[2];
        int[] listAt = new int[2];
        list.getLocationOnScreen(listAt);
        for (int drags = 0; drags < 10; drags++) {
            dragUp(list, list.getHeight() - 10, list.getHeight() - 110);
            shadowOf(Looper.getMainLooper()).idle();
            View wrap = list.findViewWithTag("vd_wrap_tag" + position);
            if (wrap == null) continue;
            wrap.getLocationOnScreen(at);
            if (at[1] >= listAt[1] && at[1] + wrap.getHeight() <= listAt[1] + list.getHeight()) return;
        }
        throw new AssertionError("video " + position + " never wholly in view");
    }

    @Test
    public void onWifiTheLikeTabsVideoInViewPlaysItsPreviewAndAScrollMovesIt() throws Exception {
        AutoPlayListView list = likeTabOnWifi("1001").autoPlayListView;
        Host.await("the first preview loaded", () -> previewAt(list, 0) != null && !previewAt(list, 0).isLoading());
        assertEquals(9098, new File(FileHelper.getPreviewDir() + "v3019").length());
        showSurface(previewAt(list, 0));
        Host.await("the first preview playing", () -> previewAt(list, 0).isPlaying());

        dragUntilWhollyInView(list, 1);
        Host.await("the preview moved to the second video", () -> previewAt(list, 1) != null);
        assertNull(previewAt(list, 0));
        dragUntilWhollyInView(list, 2);
        Host.await("the preview moved to the third video", () -> previewAt(list, 2) != null);
        assertNull(previewAt(list, 1));
    }

    @Test
    public void aVideoInTheHistoryShowsThePlayButtonAndAutoPlayOffLoadsNoPreview() throws Exception {
        DaoManager.getDao(HisVideoDao.class).save(new HisVideo("v3019"));
        LikeFragment tab = likeTabOnWifi("1001");
        View card = tab.autoPlayListView.findViewWithTag("vd_ctrl_attr_tag0");
        assertTrue(card.findViewById(R.id.tv_click_play_preview).isShown());
        assertNull(previewAt(tab.autoPlayListView, 0));

        DaoManager.getDao(HisVideoDao.class).deleteAll();
        PrefsUtil.saveBooleanPrefs("flag_auto_play_next", false);
        tab.handler.sendEmptyMessage(AdShowHandler.MSG_SHOW);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(previewAt(tab.autoPlayListView, 0));
    }
}
