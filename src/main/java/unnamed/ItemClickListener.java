package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardLocalVideoView;

/**
 * 点击离线视频的画面或播放按钮：与点击卡片相同，停止预览并播放本地文件
 */
public class ItemClickListener implements View.OnClickListener {

	final CardLocalVideoView view;

	public ItemClickListener(CardLocalVideoView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.onClick(view);
	}
}
