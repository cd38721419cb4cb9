package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.belvilor.android.vertical_yinghunzhiren.ui.TopicSearchActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicSearchResultActivity;

/**
 * 频道搜索页、频道搜索结果页的软键盘搜索
 */
public class TopicSearchEditorListener implements TextView.OnEditorActionListener {
	final TopicSearchActivity searchActivity;
	final TopicSearchResultActivity resultActivity;

	public TopicSearchEditorListener(TopicSearchActivity activity) {
		this.searchActivity = activity;
		this.resultActivity = null;
	}

	public TopicSearchEditorListener(TopicSearchResultActivity activity) {
		this.searchActivity = null;
		this.resultActivity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String keyword = v.getText().toString();
		if (searchActivity != null) {
			TopicSearchActivity.startSearchKeyword(searchActivity, keyword, TopicSearchActivity.SOURCE_INPUT);
		} else {
			resultActivity.search(keyword, 0);
		}
		return true;
	}
}
