/*
 * When run, moves focus to the SearchTitleView's keyword input and asks the input method manager
 * to show the soft keyboard for it.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.SearchTitleView;

/**
 * 搜索框获取焦点并显示软键盘
 */
public class ShowKeyboardRunnable implements Runnable {
	final SearchTitleView titleView;

	public ShowKeyboardRunnable(SearchTitleView view) {
		this.titleView = view;
	}

	@Override
	public void run() {
		// Focus is requested first so that showSoftInput targets the focused input view.
		titleView.keywordInput.requestFocus();
		InputMethodManager imm = (InputMethodManager) titleView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is explicitly hidden.
		imm.showSoftInput(titleView.keywordInput, InputMethodManager.SHOW_FORCED);
	}

}
