package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.vertical_yinghunzhiren.ui.FilterVideoActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;

/**
 * 筛选结果中点击视频：播放
 */
public class FilterVideoItemClickListener implements AdapterView.OnItemClickListener {

	final FilterVideoActivity activity;

	public FilterVideoItemClickListener(FilterVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof Video) {
			PlayActivity.launch(activity, (Video) item,
					position - FilterVideoActivity.getListView(activity).getHeaderViewsCount(), activity.getRefer());
		}
	}
}
