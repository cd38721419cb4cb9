package com.belvilor.android.vertical_yinghunzhiren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.vertical_yinghunzhiren.ui.LaunchActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.MainActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.LikeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.Socket;
import java.time.Duration;

/**
 * The host's part of the README's start command: the backend stand-in as a process, the storage mounted as a phone has
 * it, then the launcher run (a first start reaches the guide, the next one the main screen) and the screen it reaches
 * printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @SuppressWarnings("unchecked")
    private static Activity launch() throws Exception {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LaunchActivity.SPLASH_DURATION));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<Activity> screen = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        System.out.println("reached " + screen.getSimpleName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void start() throws Exception {
        File log = new File("target/backend-stand-in.log");
        Process backend = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "server.BackendServer").redirectErrorStream(true)
                .redirectOutput(log).start();
        try {
            Host.await("the backend stand-in on :80 and :443", () -> listens(80) && listens(443));
            Host.mountStorage();
            launch();
            MainActivity main = (MainActivity) launch();
            StringBuilder tabs = new StringBuilder();
            for (int id : new int[]{R.id.tv_tab_video, R.id.tv_tab_playlist, R.id.tv_tab_offline, R.id.tv_tab_me}) {
                tabs.append(" | ").append(((TextView) main.findViewById(id)).getText());
            }
            System.out.println("tabs:" + tabs.substring(2));
            LikeFragment first = (LikeFragment) MainActivity.getFragments(main)[MainActivity.INDEX_LIKE];
            Host.await("the first tab's videos", () -> first.adapter.getCount() > 0);
            System.out.println("first tab:");
            for (Object item : first.adapter.getList().subList(0, Math.min(5, first.adapter.getCount()))) {
                System.out.println("  " + (item instanceof Video ? ((Video) item).title : item));
            }
        } finally {
            backend.destroy();
        }
    }

    private static boolean listens(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
