/*
 * Runnable that jumps the header's video list straight to its current index, without smooth
 * scrolling.
 */
package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.player.view.AbstractPlayHeaderView;

/**
 * 
 * 头部列表滚动到当前位置
 * 
 */
public class HeaderScrollTask implements Runnable {

	final AbstractPlayHeaderView header;

	public HeaderScrollTask(AbstractPlayHeaderView header) {
		this.header = header;
	}

	@Override
	public void run() {
		header.videoList.scrollToPosition(header.getCurrentIndex());
	}
}
