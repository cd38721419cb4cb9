package unnamed;

import android.os.Handler;
import android.os.Message;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.RelateVideoHeaderView;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.RelateVideosFragment;

/**
 * 相关视频带趣单时，在列表头部显示趣单
 */
public class RelateVideosHandler extends Handler {

	final RelateVideosFragment fragment;

	public RelateVideosHandler(RelateVideosFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && msg.obj instanceof PlayList) {
			RelateVideoHeaderView header = RelateVideosFragment.getHeaderView(fragment);
			header.setPlayList((PlayList) msg.obj, "pplays");
			header.showHeader();
		}
	}
}
