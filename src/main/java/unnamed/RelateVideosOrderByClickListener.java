package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.RelateVideosFragment;

/**
 * 趣单排序切换后按新的顺序重新加载相关视频
 */
public class RelateVideosOrderByClickListener implements OrderByClickListener {

	final RelateVideosFragment fragment;

	public RelateVideosOrderByClickListener(RelateVideosFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onOrderByClick() {
		fragment.refreshData();
	}
}
