package com.belvilor.android.vertical_yinghunzhiren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.SelectTopicsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.BackendServer;

/** Sign-up by topics: the account's topics offered, a wrong pick refused, the right one signs in over https to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginByTopicActivityTest {

    @Before
    public void setUp() {
        Host.startBackend();
        PrefsUtil.saveCommonBooleanPrefs("flag_guide", true);
    }

    @After
    public void tearDown() {
        Session.getInstance().logout();
    }

    private static void pick(LoginByTopicActivity login, List<String> cids) {
        for (SelectTopicsFragment page : login.topicFragments) {
            GridView grid = (GridView) page.getView().findViewById(R.id.gv_select_topics);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (cids.contains(((Topic) grid.getAdapter().getItem(i)).cid)) {
                    grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                }
            }
        }
    }

    @Test
    public void pickedTopicsArePostedAndTheMainScreenOpens() throws Exception {
        MainActivity main = MainActivityTest.launchMain();
        LoginByTopicActivity.start(main, "13800138000");
        Intent intent = shadowOf(main).getNextStartedActivity();
        LoginByTopicActivity login = Robolectric.buildActivity(LoginByTopicActivity.class, intent).setup().get();
        Host.await("the account's topics", () -> login.topicFragments[0].getView() != null
                && ((GridView) login.topicFragments[0].getView().findViewById(R.id.gv_select_topics)).getCount() > 0);

        pick(login, Arrays.asList("1002"));
        login.findViewById(R.id.tv_topic_ok).performClick();
        Host.await("the check's answer", () -> "验证失败，请重新选择".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        pick(login, Arrays.asList("1002", "1001", "1004"));
        login.findViewById(R.id.tv_topic_ok).performClick();

        Host.await("signed in", () -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1001,1004", BackendServer.getSignIns().get(0).get("cids"));
        assertEquals("https", BackendServer.getSignIns().get(0).get("scheme"));
        assertEquals(BackendServer.getSignedInUid(), Session.getInstance().getUserInfo().uid);
    }
}
