/*
 * Runnable that smoothly scrolls the header's video list to the header's current index when it
 * runs.
 */
package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.player.view.AttendHeaderView;

/**
 * 
 * 
 *(关注fragment的列表滚动)
 */
public class AttendHeaderScrollTask implements Runnable {
	final AttendHeaderView header;

	public AttendHeaderScrollTask(AttendHeaderView header) {
		this.header = header;
	}

	@Override
	public void run() {
		header.videoList.smoothScrollToPosition(header.getCurrentIndex());
	}
}
