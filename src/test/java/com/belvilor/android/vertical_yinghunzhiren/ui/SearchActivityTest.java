package com.belvilor.android.vertical_yinghunzhiren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.SearchHistoryDao;
import com.belvilor.android.framework.store.model.SearchHistory;
import com.belvilor.android.framework.utils.PrefsUtil;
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

/** The search screen from the main title bar: hot keys, history and its deletion, suggestions, submitting. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchHistoryDao historyDao;

    @Before
    public void setUp() {
        Host.startBackend();
        historyDao = DaoManager.getDao(SearchHistoryDao.class);
    }

    private static SearchActivity openFromMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.titleBar.searchButton.performClick();
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private List<String> history() {
        List<String> keys = new ArrayList<String>();
        for (SearchHistory h : historyDao.getAll()) {
            keys.add(h.keyword);
        }
        return keys;
    }

    private static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<String>();
        if (root.getId() == id && root.getVisibility() == View.VISIBLE) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    @Test
    public void showsHotKeysHistoryAndSuggestions() throws Exception {
        historyDao.save("出装");
        final SearchActivity search = openFromMain();
        final View hotKeys = search.findViewById(R.id.llayout_hot_key);
        Host.await("hot keys", () -> !texts(hotKeys, R.id.tv_key_name).isEmpty());
        assertEquals(Arrays.asList("新手", "出装", "联赛", "五杀", "搞笑"), texts(hotKeys, R.id.tv_key_name));
        assertTrue(PrefsUtil.getCommonStringPrefs("flag_hot_keys", "").contains("新手"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.v_history_area).getVisibility());
        assertEquals(Arrays.asList("出装"), texts(search.findViewById(R.id.v_search_history), R.id.tv_first_history));

        final SearchTitleView title = SearchActivity.getTitleView(search);
        title.keywordInput.setText("新手");
        Host.await("suggestions", () -> title.historyAdapter.getCount() > 0);
        List<String> tips = new ArrayList<String>();
        for (SearchHistory h : title.historyAdapter.getList()) {
            tips.add(h.keyword);
        }
        assertEquals(Arrays.asList("新手教学", "英魂之刃新手入门", "番外 新手常见误区"), tips);
        assertEquals(View.VISIBLE, title.historyPanel.getVisibility());
    }

    @Test
    public void submittingOpensTheResultsAndKeepsTheKeywordButEmptyIsRefused() throws Exception {
        SearchActivity search = openFromMain();
        SearchTitleView title = SearchActivity.getTitleView(search);
        title.searchButton.performClick();
        assertEquals(search.getString(R.string.search_search_tips), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        assertTrue(history().isEmpty());

        title.keywordInput.setText("新手");
        title.searchButton.performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("新手", next.getStringExtra("keyword"));
        Robolectric.buildActivity(SearchResultActivity.class, next).setup();
        assertEquals(Arrays.asList("新手"), history());
    }

    @Test
    public void deletesOneHistoryEntryAndClearsThemAll() throws Exception {
        historyDao.save("出装");
        historyDao.save("五杀");
        historyDao.save("联赛");
        SearchActivity search = openFromMain();
        View historyView = search.findViewById(R.id.v_search_history);
        ViewGroup rows = (ViewGroup) ((ViewGroup) historyView).getChildAt(0);
        View entry = rows.getChildAt(0);
        String deleted = ((TextView) entry.findViewById(R.id.tv_first_history)).getText().toString();
        entry.findViewById(R.id.btn_first_del).performClick();
        assertEquals(2, history().size());
        assertTrue(!history().contains(deleted));
        List<String> shown = texts(historyView, R.id.tv_first_history);
        shown.addAll(texts(historyView, R.id.tv_second_history));
        assertEquals(2, shown.size());
        assertTrue(!shown.contains(deleted));

        search.findViewById(R.id.tv_clear_history).performClick();
        assertTrue(history().isEmpty());
        assertEquals(View.GONE, search.findViewById(R.id.v_history_area).getVisibility());
    }
}
