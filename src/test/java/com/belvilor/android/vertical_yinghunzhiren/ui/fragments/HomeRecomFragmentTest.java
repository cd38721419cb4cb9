package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.LcwEventDao;
import com.belvilor.android.framework.store.dao.LpwEventDao;
import com.belvilor.android.framework.store.model.Category;
import com.belvilor.android.framework.store.model.LcwEvent;
import com.belvilor.android.framework.store.model.LpwEvent;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.AbstractCard;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardRecommTopicsForNewUserView;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardRecommTopicsView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.TopicView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import unnamed.TopicLikeUtil;

/** The home recommendation feed hosted as the tabbed screen would: topic cards, likes and exposure events. */
@RunWith(RobolectricTestRunner.class)
public class HomeRecomFragmentTest {

    public static class HostActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(1);
            setContentView(frame);
            getSupportFragmentManager().beginTransaction()
                    .add(1, HomeRecomFragment.newInstance(getReferSeq(), new Category("2", "推荐", 0, false, 0))).commit();
        }

        @Override
        public String getRefer() {
            return "phome";
        }
    }

    private HostActivity activity;
    private HomeRecomFragment fragment;

    @Before
    public void setUp() {
        Host.startBackend();
    }

    private void start() throws Exception {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        fragment = (HomeRecomFragment) activity.getSupportFragmentManager().findFragmentById(1);
        final ViewGroup list = HomeRecomFragment.getListView(fragment);
        Host.await("the cards shown", () -> list.getChildCount() > 2 && list.getChildAt(2) instanceof AbstractCard);
    }

    private <T extends View> T shownCard(Class<T> type) {
        ViewGroup list = HomeRecomFragment.getListView(fragment);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (type.isInstance(list.getChildAt(i))) {
                return type.cast(list.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private List<TopicView> recommendedTopics() {
        List<TopicView> topics = new ArrayList<TopicView>();
        collect(shownCard(CardRecommTopicsForNewUserView.class), topics);
        return topics;
    }

    private static void collect(View view, List<TopicView> out) {
        if (view instanceof TopicView) {
            out.add((TopicView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private List<String> cids(List<TopicView> views) {
        List<String> cids = new ArrayList<String>();
        for (TopicView view : views) {
            cids.add(view.topic.cid);
        }
        return cids;
    }

    @Test
    public void tappingATopicCardOpensTheTopicHome() throws Exception {
        start();
        assertEquals(View.GONE, recommendedTopics().get(1).likeButton.getVisibility());
        recommendedTopics().get(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicHomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1002", ((Topic) intent.getSerializableExtra("extra_topic")).cid);
        assertEquals("phome_ptc", intent.getStringExtra("sourceRefer"));
    }

    @Test
    public void theShownTopicCardIsRecordedWithItsTopics() throws Exception {
        start();
        List<LcwEvent> cards = DaoManager.getDao(LcwEventDao.class).getAll();
        assertEquals(1, cards.size());
        assertEquals("ptc", cards.get(0).lid);
        assertEquals("phome_ptc", cards.get(0).refer);
        assertEquals(1, cards.get(0).position);
        Set<String> cids = new TreeSet<String>();
        for (LpwEvent event : DaoManager.getDao(LpwEventDao.class).getAll()) {
            assertEquals("phome_ptc", event.refer);
            cids.add(event.cid);
        }
        assertEquals(new TreeSet<String>(Arrays.asList("1001", "1002", "1003")), cids);
    }

    @Test
    public void switchingTheNewUserTopicsShowsTheNextGroups() throws Exception {
        start();
        assertEquals(Arrays.asList("1001", "1002", "1003"), cids(recommendedTopics()));
        final View switchButton = shownCard(CardRecommTopicsForNewUserView.class).findViewById(R.id.ll_recomm_switch);
        switchButton.performClick();
        Host.await("the next group", () -> "1004".equals(recommendedTopics().get(2).topic.cid));
        assertEquals(Arrays.asList("1002", "1003", "1004"), cids(recommendedTopics()));
        switchButton.performClick();
        Host.await("the group after", () -> "1005".equals(recommendedTopics().get(0).topic.cid));
        assertEquals(Arrays.asList("1005", "1001", "1002"), cids(recommendedTopics()));
    }

    @Test
    public void aUserWithLikedTopicsGetsTheRecommendedTopicsGridWhichReloads() throws Exception {
        TopicLikeUtil.postLikeAction(TopicLikeUtil.ACTION_LIKE, "1001", 0, true);
        start();
        final CardRecommTopicsView card = shownCard(CardRecommTopicsView.class);
        assertEquals(Arrays.asList("1002", "1003", "1004"), gridCids(card));
        card.findViewById(R.id.rl_recomm_topic_title).performClick();
        Host.await("the reloaded topics", () -> gridCids(card).size() == 4);
        assertEquals(Arrays.asList("1002", "1003", "1004", "1005"), gridCids(card));
    }

    private static List<String> gridCids(CardRecommTopicsView card) {
        List<String> cids = new ArrayList<String>();
        for (Topic topic : CardRecommTopicsView.getAdapter(card).getList()) {
            cids.add(topic.cid);
        }
        return cids;
    }
}
