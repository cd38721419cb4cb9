package com.belvilor.android.vertical_yinghunzhiren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.LPlwEventDao;
import com.belvilor.android.framework.store.dao.LdwEventDao;
import com.belvilor.android.framework.store.dao.PlaylistDao;
import com.belvilor.android.framework.store.model.LPlwEvent;
import com.belvilor.android.framework.store.model.LdwEvent;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardCommonSingleVideoView;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardSinglePlayListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.BackendServer;

/** The "for you" page: its feed, paging, refresh, error state, card taps, playlist unfollow and exposure events. */
@RunWith(RobolectricTestRunner.class)
public class UserRecommendActivityTest {

    private static final List<String> FIRST_PAGE = Arrays.asList("q:q2001", "v:v3026", "v:v3025", "q:q2002", "v:v3022",
            "v:v3021", "q:q2003", "v:v3020", "v:v3019", "q:q2004");

    private UserRecommendActivity activity;

    @Before
    public void setUp() {
        Host.startBackend();
    }

    private void start() throws Exception {
        activity = Robolectric.buildActivity(UserRecommendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserRecommendActivity.class)).setup().get();
    }

    private void startAndLoad() throws Exception {
        start();
        Host.await("the feed", () -> activity.adapter.getCount() > 0);
    }

    private List<String> ids() {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            CardContent.Card card = (CardContent.Card) activity.adapter.getItem(i);
            ids.add(card.ct + ":" + (card.video != null ? card.video.wid : card.playlist.id));
        }
        return ids;
    }

    private View cardView(int position) {
        return activity.adapter.getView(position, null, activity.listView);
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        activity.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 50; i++) {
            activity.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 50, 0));
        }
        activity.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 510, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void listsTheStandInCardsInOrder() throws Exception {
        startAndLoad();
        assertEquals(FIRST_PAGE, ids());
        View first = cardView(0);
        assertTrue(first instanceof CardSinglePlayListView);
        assertEquals("英魂之刃新手入门", ((TextView) first.findViewById(R.id.tv_pl_title)).getText().toString());
        View second = cardView(1);
        assertTrue(second instanceof CardCommonSingleVideoView);
        assertEquals("队友的神操作", ((TextView) second.findViewById(R.id.video_title)).getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLast() throws Exception {
        startAndLoad();
        View footer = activity.listView.findViewById(R.id.rlayout_load_more);
        assertEquals(View.VISIBLE, footer.getVisibility());
        drag(450, -8000);
        Host.await("the next page", () -> activity.adapter.getCount() == 20);
        assertEquals(FIRST_PAGE, ids().subList(0, 10));
        assertEquals(Arrays.asList("v:v3018", "v:v3017"), ids().subList(10, 12));

        drag(450, -8000);
        Host.await("the last page", () -> activity.adapter.getCount() == 28);
        assertEquals(View.GONE, footer.getVisibility());
        drag(450, -8000);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(28, activity.adapter.getCount());
    }

    @Test
    public void pullingDownReloadsTheFirstPage() throws Exception {
        startAndLoad();
        final Object shown = activity.adapter.getItem(0);
        drag(50, 450);
        Host.await("the reload", () -> activity.adapter.getItem(0) != shown);
        assertEquals(FIRST_PAGE, ids());
    }

    @Test
    public void standInDownShowsTheErrorStateAndItsActionRetries() throws Exception {
        BackendServer.setDown(true);
        start();
        final View status = activity.loadStatusView.findViewById(R.id.rlayout_load_status);
        Host.await("the error state", () -> status.getVisibility() == View.VISIBLE);
        assertEquals(0, activity.adapter.getCount());
        assertEquals(activity.getString(R.string.has_no_data),
                ((TextView) activity.loadStatusView.findViewById(R.id.tv_load_status_des)).getText().toString());

        BackendServer.setDown(false);
        activity.loadStatusView.findViewById(R.id.tv_load_status_do).performClick();
        Host.await("the feed after retry", () -> activity.adapter.getCount() == 10);
        assertEquals(View.GONE, status.getVisibility());
    }

    @Test
    public void tappingCardsOpensThePlayerAndThePlaylistScreens() throws Exception {
        startAndLoad();
        ViewGroup videoCard = (ViewGroup) cardView(1).findViewById(R.id.ll_context);
        videoCard.getChildAt(0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v3026", ((Video) play.getSerializableExtra("extra_video")).wid);

        cardView(0).performClick();
        Intent playlist = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayListDetailActivity.class.getName(), playlist.getComponent().getClassName());
        assertEquals("q2001", ((PlayList) playlist.getSerializableExtra("extra_playlist")).id);

        cardView(3).performClick();
        Intent top = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopPlayListDetailActivity.class.getName(), top.getComponent().getClassName());
        assertEquals("q2002", ((PlayList) top.getSerializableExtra("extra_playlist")).id);
    }

    @Test
    public void unfollowingAFollowedPlaylistFromItsCardReachesTheStandInAndTheStore() throws Exception {
        startAndLoad();
        final PlaylistDao dao = DaoManager.getDao(PlaylistDao.class);
        final TextView follow = (TextView) cardView(0).findViewById(R.id.tv_pl_attention);
        follow.performClick();
        Host.await("the follow", () -> dao.load("q2001") != null);
        assertEquals(Collections.singletonList("q2001"), BackendServer.getLikedPlaylistIds());
        assertEquals(activity.getString(R.string.playlist_attention_sel), follow.getText().toString());

        follow.performClick();
        Host.await("the unfollow", () -> dao.load("q2001") == null);
        assertTrue(BackendServer.getLikedPlaylistIds().isEmpty());
        assertFalse(((CardContent.Card) activity.adapter.getItem(0)).playlist.liked);
        assertEquals(activity.getString(R.string.playlist_attention_nor), follow.getText().toString());
    }

    @Test
    public void shownCardsAreRecordedAsExposureEvents() throws Exception {
        startAndLoad();
        final LdwEventDao videoEvents = DaoManager.getDao(LdwEventDao.class);
        Host.await("the shown cards", () -> videoEvents.count() == 2);
        List<String> videos = new ArrayList<String>();
        for (LdwEvent event : videoEvents.getAll()) {
            videos.add(event.wid + "@" + event.position + " " + event.refer);
        }
        Collections.sort(videos);
        assertEquals(Arrays.asList("v3025@2 phome", "v3026@1 phome"), videos);
        List<LPlwEvent> playlists = DaoManager.getDao(LPlwEventDao.class).getAll();
        assertEquals(1, playlists.size());
        assertEquals("q2001", playlists.get(0).plid);
        assertEquals("phome_q", playlists.get(0).refer);
        assertEquals(0, playlists.get(0).position);
    }
}
