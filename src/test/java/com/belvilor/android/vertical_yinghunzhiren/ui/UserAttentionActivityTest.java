package com.belvilor.android.vertical_yinghunzhiren.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.UserAttentionPlFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.UserAttentionUpdateFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendServer;

/** Followed playlists and their updates, and showing a followed playlist in the updates or not. */
@RunWith(RobolectricTestRunner.class)
public class UserAttentionActivityTest {

    private UserAttentionActivity attention;
    private UserAttentionPlFragment followed;
    private UserAttentionUpdateFragment updates;

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        PlayListDetailActivityTest.like(main, "q2003");
        attention = Robolectric.buildActivity(UserAttentionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserAttentionActivity.class)).setup().get();
        followed = (UserAttentionPlFragment) UserAttentionActivity.getFragments(attention)[UserAttentionActivity.TAB_PL];
        updates = (UserAttentionUpdateFragment) UserAttentionActivity.getFragments(attention)[UserAttentionActivity.TAB_UPDATE];
        Host.await("followed and updates", () -> UserAttentionPlFragment.getAdapter(followed) != null
                && UserAttentionPlFragment.getAdapter(followed).getCount() > 0
                && UserAttentionUpdateFragment.getAdapter(updates) != null
                && UserAttentionUpdateFragment.getAdapter(updates).getCount() > 0);
    }

    @Test
    public void listsTheFollowedPlaylistsThenHotOnesAndTheUpdatesOfTheFollowed() {
        List<String> ids = new ArrayList<String>();
        for (Object o : UserAttentionPlFragment.getAdapter(followed).getItems()) {
            if (o instanceof PlayList) {
                ids.add(((PlayList) o).id);
            }
        }
        assertEquals(Arrays.asList("q2003", "q2001", "q2002"), ids);
        List<String> updated = new ArrayList<String>();
        for (CardContent.Card c : UserAttentionUpdateFragment.getAdapter(updates).getItems()) {
            updated.add(c.playlist.id);
        }
        assertEquals(Arrays.asList("q2003"), updated);
    }

    @Test
    public void aFollowedPlaylistIsTakenOffTheUpdatesAndPutBack() throws Exception {
        ListView list = UserAttentionPlFragment.getListView(followed);
        final PlayList first = (PlayList) UserAttentionPlFragment.getAdapter(followed).getItems().get(0);
        View eye = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.img_hide_update);
        eye.performClick();
        confirm();
        Host.await("off", () -> "false,false".equals(BackendServer.getPlaylistFlags().get("q2003")) && !first.inSubFlow);
        eye.performClick();
        confirm();
        Host.await("on", () -> "true,false".equals(BackendServer.getPlaylistFlags().get("q2003")) && first.inSubFlow);
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
