package unnamed;

import android.os.Handler;
import android.os.Message;

import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.HorizontalScrollPageView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.PlaylistView;

/**
 * 播放页趣单列表的滚动：1 选中分页标签(needScroll时滚到该标签)，2 列表滚到第obj项
 */
public class PlaylistHandler extends Handler {

	private static final int TYPE_HEAD = 1;
	private static final int TYPE_PAGE = 2;

	final PlaylistView view;

	public PlaylistHandler(PlaylistView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == TYPE_HEAD) {
			int tabPos = msg.getData().getInt("tabPos");
			HorizontalScrollPageView pagesView = PlaylistView.getPagesView(view);
			pagesView.setPage(tabPos);
			pagesView.loadPages();
			if (msg.getData().getBoolean("needScroll")) {
				pagesView.setSelection(tabPos);
			}
		} else if (msg.what == TYPE_PAGE && msg.obj instanceof Integer) {
			PlaylistView.getListView(view).setSelection((Integer) msg.obj);
		}
	}
}
