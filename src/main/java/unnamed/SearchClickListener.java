package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.SearchActivity;

public class SearchClickListener implements View.OnClickListener {

	final BaseActivity activity;

	private SearchClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	public SearchClickListener(BaseActivity activity, BaseActivityAccessor accessor) {
		this(activity);
	}

	@Override
	public void onClick(View v) {
		if (activity.titleBar != null) {
			if (v == activity.titleBar.searchButton) {
				SearchActivity.startSearch(activity.activity, activity.getRefer());
			}
		}
	}

}
