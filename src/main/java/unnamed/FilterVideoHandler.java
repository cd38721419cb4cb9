package unnamed;

import android.os.Handler;
import android.os.Message;

import com.belvilor.android.vertical_yinghunzhiren.ui.FilterVideoActivity;

/**
 * 筛选页输入停顿后按关键字刷新结果
 */
public class FilterVideoHandler extends Handler {

	private static final int SEARCH_MSG = 1000;

	final FilterVideoActivity activity;

	public FilterVideoHandler(FilterVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == SEARCH_MSG && !activity.isFinishing()) {
			FilterVideoActivity.setKeyword(activity, (String) msg.obj);
			FilterVideoActivity.refreshSearch(activity);
		}
	}
}
