package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.LocalFragment;

/**
 * 点击"已有N个视频可离线观看"提示：刷新离线列表并回到顶部
 */
public class OfflineTipClickListener implements View.OnClickListener {

	final LocalFragment fragment;

	public OfflineTipClickListener(LocalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.scrollToTopWithOffline();
	}
}
