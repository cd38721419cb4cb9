/*
 * Runnable that smoothly scrolls the play list header's video list to the header's current index.
 */
package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.player.view.PlayListHeaderView;

/**
 * 
 * 
 *(播放列表的列表滚动)
 */
public class PlayListHeaderScrollTask implements Runnable {
	final PlayListHeaderView header;

	public PlayListHeaderScrollTask(PlayListHeaderView header) {
		this.header = header;
	}

	@Override
	public void run() {
		header.videoList.smoothScrollToPosition(header.getCurrentIndex());
	}
}
