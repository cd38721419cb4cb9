package com.belvilor.android.vertical_yinghunzhiren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.components.EventFlushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import server.BackendServer;

/** The launcher: start-up steps, guide or main screen, profile pick and partner presets. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Before
    public void setUp() {
        Host.startBackend();
    }

    private Intent launch() throws Exception {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LaunchActivity.SPLASH_DURATION));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstStartRunsStartupStepsThenGuideAndProfilePickOpensMain() throws Exception {
        Intent next = launch();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        Host.await("topics, app config and bootstrap", () -> !PrefsUtil.getCommonStringPrefs("topic_show_flag", "").isEmpty()
                && !PrefsUtil.getCommonStringPrefs("sp_s_c_s_t", "").isEmpty()
                && "1".equals(PrefsUtil.getCommonStringPrefs("flag_bootstrap_general", "")));
        Intent flush = new Intent(RuntimeEnvironment.getApplication(), EventFlushService.class);
        assertNotNull(PendingIntent.getService(RuntimeEnvironment.getApplication(), 2, flush, PendingIntent.FLAG_NO_CREATE));

        assertEquals(MainActivity.class.getName(), pickFirstProfile(next).getComponent().getClassName());
        assertEquals("general_men", PrefsUtil.getProfile());
    }

    private static Intent pickFirstProfile(Intent guideIntent) throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewGroup profiles = (ViewGroup) GuideActivity.getProfileContentView(guide).findViewById(R.id.llayout_profiles);
        Host.await("profiles", () -> profiles.getChildCount() > 0);
        profiles.getChildAt(0).performClick();
        return shadowOf(guide).getNextStartedActivity();
    }

    @Test
    public void partnerLaunchTabIsCarriedThroughTheGuideToTheMainScreen() throws Exception {
        Config.DEFAULT_TOPICIDS = "launch=3";
        Intent main = pickFirstProfile(launch());
        assertEquals(MainActivity.INDEX_GUESS,
                Robolectric.buildActivity(MainActivity.class, main).setup().get().getCurrentTab());
    }

    @Test
    public void partnerPresetsLikeTheirTopicsAndPlaylists() throws Exception {
        Config.DEFAULT_TOPICIDS = "tid=1004,1005|pid=q2003,q2004";
        launch();
        Host.await("presets liked", () -> BackendServer.getLikedTopicIds().contains("1005")
                && BackendServer.getLikedPlaylistIds().containsAll(Arrays.asList("q2003", "q2004"))
                && DaoManager.getDao(TopicDao.class).liked("1004") && DaoManager.getDao(TopicDao.class).liked("1005")
                && PrefsUtil.getCommonBooleanPrefs("has_playlist_liked", false));
    }
}
