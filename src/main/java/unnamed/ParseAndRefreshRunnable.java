/*
 * Parses the player's current video at its current resolution, then plays the resulting online
 * URLs on the same view.
 */
package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.ui.widget.PlayView;

public class ParseAndRefreshRunnable implements Runnable {
	final PlayView view;
	/**
	 * True selects parseByType and false selects parse. Both calls pass true as their third
	 * argument.
	 */
	final boolean byType;

	public ParseAndRefreshRunnable(PlayView view, boolean byType) {
	    this.view = view;
	    this.byType = byType;
	}
	
	@Override
	public void run() {
        if (byType) {
            PlayView.getUrlParser(view).parseByType(PlayView.getCurrentVideo(view), PlayView.getResolution(view), true);
        } else {
            PlayView.getUrlParser(view).parse(PlayView.getCurrentVideo(view), PlayView.getResolution(view), true);
        }
        PlayView.playOnlineUrls(view);
    }

}
