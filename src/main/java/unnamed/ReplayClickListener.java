package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardLocalVideoView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.AutoPlayListView;

/**
 * 离线视频预览结束后点击重播/点击播放预览：重新开始列表中的预览
 */
public class ReplayClickListener implements View.OnClickListener {

	final CardLocalVideoView view;

	public ReplayClickListener(CardLocalVideoView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.parentView instanceof AutoPlayListView) {
			((AutoPlayListView) view.parentView).onPlayPaused();
		}
	}
}
