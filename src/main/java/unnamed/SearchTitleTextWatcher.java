/*
 * Reacts to edits in the search title's input. After each change it shows the clear button only
 * when there is text and hides the hint if one is marked shown.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.SearchTitleView;

public class SearchTitleTextWatcher implements TextWatcher{
final SearchTitleView titleView;




public SearchTitleTextWatcher(SearchTitleView view) {
	this.titleView = view;
}

@Override
public void beforeTextChanged(CharSequence s, int start, int count, int after) {

}

@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {

}

@Override
public void afterTextChanged(Editable s) {
	if (s.length() > 0) {
		//有字段输入打开清空按钮
		SearchTitleView.getClearButton(titleView).setVisibility(View.VISIBLE);
		if (titleView.hintShown) {
			titleView.hintView.setVisibility(View.GONE);
		}
	}else {
		//关闭清空按钮
		SearchTitleView.getClearButton(titleView).setVisibility(View.GONE);
		if (titleView.hintShown) {
			titleView.hintView.setVisibility(View.GONE);
		}
	}
	// The suggest flag is one-shot: while it is disabled, one change skips the tips request and
	// turns the flag back on. Later changes then request tips for the full current text.
	if (SearchTitleView.isSuggestEnabled(titleView)) {
		SearchTitleView.requestSearchTips(titleView, s.toString());
	}else {
		SearchTitleView.setSuggestEnabled(titleView, true);
	}
}

}
