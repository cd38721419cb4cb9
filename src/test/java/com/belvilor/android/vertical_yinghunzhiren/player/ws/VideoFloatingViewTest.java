package com.belvilor.android.vertical_yinghunzhiren.player.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayerHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import io.vov.vitamio.widget.VideoView;

/** The floating player: plays the list from the given video, goes on to the next, pauses on a tap. */
@RunWith(RobolectricTestRunner.class)
public class VideoFloatingViewTest {

    @Test
    public void playsTheListInTurnAndATapPauses() throws Exception {
        Host.startBackend();
        PlayerHost.setNetwork(ConnectivityManager.TYPE_WIFI);
        Video first = PlayerHost.video("v3001");
        Video second = PlayerHost.video("v3002");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoFloatingView floating = new VideoFloatingView(host);
        host.setContentView(floating);
        floating.playVideos(Arrays.asList(first, second), first);
        final VideoView video = (VideoView) floating.findViewById(R.id.video_view);
        Host.await("first plays", video::isPlaying);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Host.await("second plays", video::isPlaying);
        floating.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        floating.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, floating.findViewById(R.id.iv_sonic).getVisibility());
    }
}
