package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.vertical_yinghunzhiren.ui.KeptBaseActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;

/**
 * 收藏/历史列表中点击视频：播放（已下载的播放本地文件）
 */
public class VideoItemClickListener implements AdapterView.OnItemClickListener {

	final KeptBaseActivity activity;

	public VideoItemClickListener(KeptBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof Video) {
			PlayActivity.launch(activity, (Video) item, position - activity.listView.getHeaderViewsCount(), activity.getRefer());
		}
	}
}
