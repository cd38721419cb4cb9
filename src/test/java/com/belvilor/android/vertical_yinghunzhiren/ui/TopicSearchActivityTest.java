package com.belvilor.android.vertical_yinghunzhiren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.SearchTopicHistoryDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.SearchTitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Topic search: the stand-in's topics, a query's matches kept in the history, an empty query refused. */
@RunWith(RobolectricTestRunner.class)
public class TopicSearchActivityTest {

    @Before
    public void setUp() {
        Host.startBackend();
    }

    private static List<String> names(List<?> topics) {
        List<String> names = new ArrayList<String>();
        for (Object t : topics) {
            names.add(((Topic) t).name);
        }
        return names;
    }

    @Test
    public void listsTopicsAndSearchesThemKeepingTheQuery() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TopicSearchActivity.launch(from, "pvideo");
        final TopicSearchActivity search = Robolectric.buildActivity(TopicSearchActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        Host.await("topics", () -> TopicSearchActivity.getTopicAdapter(search).getCount() > 0);
        assertEquals(Arrays.asList("英雄攻略", "精彩集锦", "新手教学", "职业联赛", "搞笑时刻"),
                names(TopicSearchActivity.getTopicAdapter(search).getItems()));

        SearchTitleView title = TopicSearchActivity.getSearchTitleView(search);
        title.searchButton.performClick();
        assertEquals(search.getString(R.string.search_search_tips), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        title.keywordInput.setText("攻略");
        title.searchButton.performClick();
        assertEquals("攻略", DaoManager.getDao(SearchTopicHistoryDao.class).getAll().get(0).keyword);
        Intent next = shadowOf(search).getNextStartedActivity();
        final TopicSearchResultActivity result = Robolectric.buildActivity(TopicSearchResultActivity.class, next).setup().get();
        Host.await("matches", () -> TopicSearchResultActivity.getContent(result) != null);
        assertEquals(Arrays.asList("英雄攻略"), names(TopicSearchResultActivity.getAdapter(result).getItems()));
    }
}
