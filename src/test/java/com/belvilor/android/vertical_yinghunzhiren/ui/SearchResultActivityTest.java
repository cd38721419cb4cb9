package com.belvilor.android.vertical_yinghunzhiren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.FeedbackDao;
import com.belvilor.android.framework.store.model.Feedback;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.SearchBaseFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.SearchHomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.BackendServer;

/** The search results: all, video and playlist pages with more on scroll, the jump to videos, the no-result feedback. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    @Before
    public void setUp() {
        Host.startBackend();
    }

    private static SearchResultActivity open(String keyword) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SearchResultActivity.startResult(from, keyword, "psearch_v", 0);
        return Robolectric.buildActivity(SearchResultActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static void scrollToEnd(ListView list) {
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
    }

    @Test
    public void pagesListTheFoundItemsAndLoadMoreOnScroll() throws Exception {
        final SearchResultActivity result = open("新手");
        final SearchBaseFragment[] pages = SearchResultActivity.getFragments(result);
        Host.await("all", () -> pages[0].adapter.getCount() == 10);
        scrollToEnd(((SearchHomeFragment) pages[0]).listView2);
        Host.await("all, more", () -> pages[0].adapter.getCount() == 13);

        result.setPage(1);
        Host.await("videos", () -> pages[1].adapter.getCount() == 10);
        scrollToEnd(pages[1].listView);
        Host.await("videos, more", () -> pages[1].adapter.getCount() == 11);

        result.setPage(2);
        Host.await("playlists", () -> pages[2].searchContent != null);
        assertEquals(1, pages[2].adapter.getCount());
    }

    @Test
    public void aVideoFirstJumpsToTheVideoPageOnce() throws Exception {
        final SearchResultActivity result = open("五杀");
        Host.await("jump", () -> result.getCurrentPage() == 1);
        result.setPage(0);
        final SearchHomeFragment all = (SearchHomeFragment) SearchResultActivity.getFragments(result)[0];
        all.onPrepare();
        Host.await("refreshed", () -> all.adapter.getCount() > 0);
        assertEquals(0, result.getCurrentPage());
    }

    @Test
    public void aFailedSearchShowsTheErrorAndRetries() throws Exception {
        BackendServer.setDown(true);
        final SearchResultActivity result = open("新手");
        final SearchBaseFragment all = SearchResultActivity.getFragments(result)[0];
        Host.await("error state", () -> all.loadStatusView.status == 4);
        BackendServer.setDown(false);
        all.loadStatusView.findViewById(R.id.tv_load_status_do).performClick();
        Host.await("results", () -> all.adapter.getCount() == 10);
        assertEquals(3, all.loadStatusView.status);
    }

    @Test
    public void noResultShowsTheEmptyStateAndItsFeedbackReachesTheStandIn() throws Exception {
        final SearchResultActivity result = open("xyz");
        final SearchBaseFragment all = SearchResultActivity.getFragments(result)[0];
        Host.await("empty state", () -> all.loadStatusView.status == 1);
        TextView desc = (TextView) all.loadStatusView.findViewById(R.id.tv_load_status_des);
        assertEquals(result.getString(R.string.has_no_search_result_feedback, "xyz", "视频"), desc.getText().toString());

        all.loadStatusView.findViewById(R.id.tv_load_status_do).performClick();
        Host.await("feedback sent", () -> !BackendServer.getFeedback().isEmpty());
        Map<String, String> sent = BackendServer.getFeedback().get(0);
        assertEquals("xyz", sent.get("info"));
        assertEquals("3", sent.get("type"));
        Host.await("pending feedback cleared", () -> DaoManager.getDao(FeedbackDao.class).getAll(Feedback.class).isEmpty());

        all.loadStatusView.findViewById(R.id.tv_load_status_do).performClick();
        assertEquals("已经为您提交反馈!", ShadowToast.getTextOfLatestToast());
        assertTrue(DaoManager.getDao(FeedbackDao.class).getAll(Feedback.class).isEmpty());
        assertEquals(1, BackendServer.getFeedback().size());
    }
}
