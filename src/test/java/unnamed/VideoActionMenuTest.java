package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BlutoothShareActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.HistoryActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayerHost;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardHistoryVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.BackendServer;

/** The action menu on a history card: save hidden while force-install is off, share opens the share screen, delete removes the play. */
@RunWith(RobolectricTestRunner.class)
public class VideoActionMenuTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        PlayerHost.signIn();
    }

    @After
    public void tearDown() {
        Session.getInstance().logout();
    }

    private static View item(HistoryActivity a, int text) {
        CardHistoryVideoView card = null;
        ListView list = a.listView;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof CardHistoryVideoView) {
                card = (CardHistoryVideoView) list.getChildAt(i);
            }
        }
        card.actionImageView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) menu.getContentView().findViewById(R.id.v_menu_container);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView view = (TextView) items.getChildAt(i);
            if (view.getVisibility() == View.VISIBLE && view.getText().toString().equals(a.getString(text))) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void saveIsHiddenShareOpensTheShareScreenAndDeleteRemovesThePlay() throws Exception {
        Video video = PlayerHost.video("v3002");
        HisVideo his = new HisVideo(video);
        DaoManager.getDao(HisVideoDao.class).save(his);
        PlayHistorySync.updatePlayHistory(his);
        Host.await("history synced", () -> BackendServer.getPlayHistory().contains("v3002"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HistoryActivity.start(host, "ptest");
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        assertNull(item(a, R.string.action_keep));
        item(a, R.string.action_share).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(BlutoothShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("v3002", ((Video) share.getSerializableExtra("video")).wid);

        item(a, R.string.action_delete).performClick();
        assertNull(DaoManager.getDao(HisVideoDao.class).load("v3002"));
        assertEquals(0, HistoryActivity.getAdapter(a).getCount());
        Host.await("delete synced", () -> !BackendServer.getPlayHistory().contains("v3002"));
    }
}
