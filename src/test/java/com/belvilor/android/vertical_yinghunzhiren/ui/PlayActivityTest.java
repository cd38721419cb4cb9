package com.belvilor.android.vertical_yinghunzhiren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.player.view.AttendHeaderView;
import com.belvilor.android.vertical_yinghunzhiren.player.view.PlayListHeaderView;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.RelateVideoFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.PlayView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;
import java.util.Collections;

import io.vov.vitamio.widget.MediaController;
import server.BackendServer;
import unnamed.AdManager;

/** The player: its url, title and controls, the next video, history, related videos, headers, pre-roll and the mobile-network prompt. */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    @Before
    public void setUp() {
        Host.startBackend();
    }

    @After
    public void tearDown() {
        if (Session.getInstance().isLogined()) {
            Session.getInstance().logout();
        }
        AdManager.getInstance().setAdConfig(null);
        AdManager.getInstance().applyAdConfig();
    }

    private static boolean playing(PlayActivity a) {
        return a.playHelper != null && a.playHelper.getVideoView().isPlaying();
    }

    private static RelateVideoFragment relate(PlayActivity a) {
        return (RelateVideoFragment) a.getSupportFragmentManager().findFragmentById(R.id.frame_relate_video);
    }

    @Test
    public void aVideoPlaysTheStandInUrlWithTitleAndPausesAndResumesThroughTheControls() throws Exception {
        PlayerHost.setNetwork(ConnectivityManager.TYPE_WIFI);
        final PlayActivity a = PlayerHost.openById("v3001", "", "ptest");
        Host.await("play", () -> playing(a));
        PlayView view = a.playHelper.getPlayView();
        assertEquals(Collections.singletonList("http://media.videohub.example/video/v3001.mp4"), PlayView.getResolution(view).urls);
        assertEquals("第一课 界面与操作", view.videoFileName.getText().toString());
        View pause = ((MediaController) a.findViewById(R.id.video_controller)).getPauseButton();
        pause.performClick();
        assertFalse(playing(a));
        pause.performClick();
        assertTrue(playing(a));
    }

    @Test
    public void onCompletionTheNextPlaylistVideoPlaysAndTheHistoryIsWrittenAndSynced() throws Exception {
        PlayerHost.signIn();
        PlayerHost.setNetwork(ConnectivityManager.TYPE_WIFI);
        final PlayActivity a = PlayerHost.openById("v3001", "q2001", "ptest");
        Host.await("play", () -> playing(a));
        Host.await("playlist header", () -> relate(a) != null && RelateVideoFragment.getPlaylistHelper(relate(a)).getHeaderView().hasVideos());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Host.await("next video", () -> "v3002".equals(a.getCurrentVideo().wid) && playing(a));
        assertNotNull(DaoManager.getDao(HisVideoDao.class).load("v3001"));
        assertNotNull(DaoManager.getDao(HisVideoDao.class).load("v3002"));
        Host.await("history synced", () -> BackendServer.getPlayHistory().contains("v3001"));
    }

    @Test
    public void aRelatedVideoUnderThePlayerPlaysWhenTapped() throws Exception {
        PlayerHost.setNetwork(ConnectivityManager.TYPE_WIFI);
        final PlayActivity a = PlayerHost.openById("v3001", "", "ptest");
        Host.await("related videos", () -> relate(a) != null && relate(a).adapter.getCount() == 10);
        ListView list = (ListView) relate(a).getView().findViewById(R.id.home_list);
        final Video tapped = (Video) relate(a).adapter.getItems().get(2);
        list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
        Host.await("tapped video plays", () -> tapped.wid.equals(a.getCurrentVideo().wid) && playing(a));
    }

    @Test
    public void aPlaylistVideoShowsThePlaylistHeaderWhoseVideosPlayWhenTapped() throws Exception {
        PlayerHost.setNetwork(ConnectivityManager.TYPE_WIFI);
        final PlayActivity a = PlayerHost.openById("v3001", "q2001", "ptest");
        Host.await("playlist header", () -> relate(a) != null && RelateVideoFragment.getPlaylistHelper(relate(a)).getHeaderView().hasVideos());
        PlayListHeaderView header = (PlayListHeaderView) RelateVideoFragment.getPlaylistHelper(relate(a)).getHeaderView();
        assertEquals("英魂之刃新手入门", ((TextView) header.findViewById(R.id.tv_pl_name)).getText().toString());
        header.videoList.getChildAt(2).performClick();
        Host.await("header video plays", () -> "v3003".equals(a.getCurrentVideo().wid) && playing(a));
    }

    @Test
    public void aFollowedUpdateShowsTheFollowedHeader() throws Exception {
        PlayerHost.setNetwork(ConnectivityManager.TYPE_WIFI);
        new URL("http://videohub.example/v4/user/addQD.json?pidArray=q2001").openStream().close();
        Video video = PlayerHost.video("v3005");
        video.flowSeq = 1435968000000L;
        final PlayActivity a = PlayerHost.openVideo(video, "plike");
        Host.await("followed header", () -> relate(a) != null && RelateVideoFragment.getPlaylistHelper(relate(a)).getHeaderView().hasVideos());
        AttendHeaderView header = (AttendHeaderView) RelateVideoFragment.getPlaylistHelper(relate(a)).getHeaderView();
        assertEquals("关注视频", ((TextView) header.findViewById(R.id.tv_pl_name)).getText().toString());
    }

    @Test
    public void withAPreRollSlotAndNoAdServedPlayStarts() throws Exception {
        PlayerHost.setNetwork(ConnectivityManager.TYPE_WIFI);
        PrefsUtil.saveCommonStringPrefs("ad_controller_response",
                "{\"adGet\":true,\"ad_config\":{\"pre\":[{\"id\":\"1\",\"adId\":\"2001\",\"duration\":5}],\"flow\":[],\"splash\":[]}}");
        AdManager.getInstance().initialize();
        assertEquals(1, AdManager.getInstance().getPreAdConfigs().size());
        final PlayActivity a = PlayerHost.openById("v3001", "", "ptest");
        Host.await("play", () -> playing(a));
        assertEquals(View.GONE, a.findViewById(R.id.ad_rlayout).getVisibility());
    }

    @Test
    public void onAMobileNetworkThePromptAsksFirstAndContinueStartsPlay() throws Exception {
        PlayerHost.setNetwork(ConnectivityManager.TYPE_MOBILE);
        final PlayActivity a = PlayerHost.openById("v3001", "", "ptest");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(a.getString(R.string.mobile_net_tip), ((TextView) prompt.findViewById(R.id.title)).getText().toString());
        assertFalse(playing(a));
        TextView go = (TextView) prompt.findViewById(R.id.btn_right);
        assertEquals("继续播放", go.getText().toString());
        go.performClick();
        Host.await("play", () -> playing(a));
    }

    @Test
    public void switchingToAMobileNetworkMidPlayPausesAndContinueResumes() throws Exception {
        PlayerHost.setNetwork(ConnectivityManager.TYPE_WIFI);
        final PlayActivity a = PlayerHost.openById("v3001", "", "ptest");
        Host.await("play", () -> playing(a));
        PlayerHost.setNetwork(ConnectivityManager.TYPE_MOBILE);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(playing(a));
        TextView go = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_left);
        assertEquals("继续播放", go.getText().toString());
        go.performClick();
        assertTrue(playing(a));
    }

    @Test
    public void aVideoThatFailsToLoadOffersRetryWhichPlaysIt() throws Exception {
        PlayerHost.setNetwork(ConnectivityManager.TYPE_WIFI);
        BackendServer.setDown(true);
        final PlayActivity a = PlayerHost.openById("v3001", "", "ptest");
        Host.await("load error", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_right) != null);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("视频加载错误", ((TextView) error.findViewById(R.id.title)).getText().toString());
        BackendServer.setDown(false);
        error.findViewById(R.id.btn_right).performClick();
        Host.await("play", () -> playing(a));
        assertEquals("v3001", a.getCurrentVideo().wid);
    }

    @Test
    public void aVideoWatchedBeforeResumesWhereItStopped() throws Exception {
        PlayerHost.setNetwork(ConnectivityManager.TYPE_WIFI);
        HisVideo his = new HisVideo(PlayerHost.video("v3001"));
        his.msec = 30000;
        DaoManager.getDao(HisVideoDao.class).save(his);
        final PlayActivity a = PlayerHost.openById("v3001", "", "ptest");
        Host.await("play", () -> playing(a));
        assertTrue(a.playHelper.getVideoView().getCurrentPosition() >= 30000);
    }
}
