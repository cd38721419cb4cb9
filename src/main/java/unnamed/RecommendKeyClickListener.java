/*
 * Handles a click on one hot-keyword TextView by passing its text to the SearchRecommonKeyView's
 * keyword listener.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.SearchRecommonKeyView;

/**
 * 搜热词的点击监听
 */
public class RecommendKeyClickListener implements View.OnClickListener {
	final SearchRecommonKeyView keyView;
	final TextView textView;

	public RecommendKeyClickListener(SearchRecommonKeyView view, TextView textView) {
		this.keyView = view;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		if (SearchRecommonKeyView.getKeywordListener(keyView) != null) {
			// The text is read at click time, not when the listener is built, and nothing is sent
			// while no keyword listener is set.
			SearchRecommonKeyView.getKeywordListener(keyView).onKeywordSelected(textView.getText().toString());
		}

	}

}
