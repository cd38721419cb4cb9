/*
 * Focuses the SearchTitleView's keyword input and makes its text cursor visible when run.
 */
package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.SearchTitleView;

/**
 * 搜索框获取焦点并显示光标
 */
public class SearchTitleFocusRunnable implements Runnable{
final SearchTitleView titleView;

public SearchTitleFocusRunnable(SearchTitleView view) {
	this.titleView = view;
}

@Override
public void run() {
	titleView.keywordInput.requestFocus();
	titleView.keywordInput.setCursorVisible(true);
}

}
