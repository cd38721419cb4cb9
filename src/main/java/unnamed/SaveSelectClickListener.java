package unnamed;

import android.view.View;

import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.vertical_yinghunzhiren.ui.KeptBaseActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardSaveVideoView;

/**
 * 编辑状态下选中/取消选中保存的视频
 */
public class SaveSelectClickListener implements View.OnClickListener {

	final CardSaveVideoView view;
	final KeepVideo keepVideo;

	public SaveSelectClickListener(CardSaveVideoView view, KeepVideo keepVideo) {
		this.view = view;
		this.keepVideo = keepVideo;
	}

	@Override
	public void onClick(View v) {
		KeptBaseActivity activity = CardSaveVideoView.getKeptActivity(view);
		if (activity.selectedItems.contains(keepVideo)) {
			activity.selectedItems.remove(keepVideo);
		} else {
			activity.selectedItems.add(keepVideo);
		}
		view.setEditChecked(activity.selectedItems.contains(keepVideo));
		activity.updateButtons();
	}
}
