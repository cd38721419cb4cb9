package com.belvilor.android.vertical_yinghunzhiren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.FilterTopicHeaderView;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.LikeFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/** The topic home: its cards from the stand-in, more on scroll, pull to refresh, like and unlike. */
@RunWith(RobolectricTestRunner.class)
public class TopicHomeActivityTest {

    @Before
    public void setUp() {
        Host.startBackend();
    }

    private static TopicHomeActivity open(Activity from, String cid, String name) {
        Topic topic = new Topic(cid);
        topic.name = name;
        TopicHomeActivity.launch(from, topic, "pcard");
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(TopicHomeActivity.class, next).setup().get();
    }

    private static List<String> filterCids(FilterTopicHeaderView filter) {
        List<String> cids = new ArrayList<String>();
        for (Object t : filter.topicAdapter.getItems()) {
            cids.add(((Topic) t).cid);
        }
        return cids;
    }

    @Test
    public void listsTheTopicsCardsLoadsMoreOnScrollAndRefreshes() throws Exception {
        final TopicHomeActivity home = open(Robolectric.buildActivity(Activity.class).setup().get(), "1003", "新手教学");
        Host.await("first page", () -> TopicHomeActivity.getAdapter(home).getCount() == 10);
        ScrollOverListView list = TopicHomeActivity.getListView(home);
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        Host.await("second page", () -> TopicHomeActivity.getAdapter(home).getCount() == 12);
        assertFalse(ScrollOverListView.isLoading(list));
        list.startRefresh();
        Host.await("refreshed", () -> TopicHomeActivity.getAdapter(home).getCount() == 10);
    }

    @Test
    public void aFailedLoadShowsTheErrorAndRetries() throws Exception {
        BackendServer.setDown(true);
        final TopicHomeActivity home = open(Robolectric.buildActivity(Activity.class).setup().get(), "1003", "新手教学");
        Host.await("error state", () -> TopicHomeActivity.getLoadStatusView(home).status == 4);
        BackendServer.setDown(false);
        home.findViewById(R.id.tv_load_status_do).performClick();
        Host.await("cards", () -> TopicHomeActivity.getAdapter(home).getCount() == 10);
        assertEquals(3, TopicHomeActivity.getLoadStatusView(home).status);
    }

    @Test
    public void likeIsRecordedAndUnlikeRemovesIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final FilterTopicHeaderView filter = ((LikeFragment) MainActivity.getFragments(main)[MainActivity.INDEX_LIKE]).newHeaderView;
        final TopicHomeActivity home = open(main, "1002", "精彩集锦");
        final TopicDao dao = DaoManager.getDao(TopicDao.class);
        final TextView like = (TextView) home.findViewById(R.id.tv_like_topic);
        like.performClick();
        Host.await("like reaches the stand-in", () -> BackendServer.getLikedTopicIds().contains("1002"));
        Host.await("button reads liked", () -> home.getString(R.string.app_btn_liked).equals(like.getText().toString()));
        assertEquals("1002", dao.getLikedTopics().get(0).cid);
        Host.await("the Like tab's filter shows it", () -> filterCids(filter).contains("1002"));
        like.performClick();
        Host.await("unlike reaches the stand-in", () -> !BackendServer.getLikedTopicIds().contains("1002"));
        Host.await("button reads like", () -> home.getString(R.string.app_btn_like).equals(like.getText().toString()));
        assertFalse(dao.liked("1002"));
        assertTrue(dao.getLikedTopics().isEmpty());
        Host.await("the Like tab's filter drops it", () -> !filterCids(filter).contains("1002"));
    }
}
