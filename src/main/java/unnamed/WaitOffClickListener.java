/*
 * Dialog button that logs a "plw" event with the current video's wid, sequenceId and ctag plus
 * wait:0, then calls setFullScreen(true) on the play helper. WaitEventClickListener is its
 * counterpart.
 */
package unnamed;

import android.content.DialogInterface;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.PlayView;

public class WaitOffClickListener implements DialogInterface.OnClickListener {
	final PlayView view;

	public WaitOffClickListener(PlayView view) {
	    this.view = view;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	    Analytics.getInstance().event("plw", "wid:" + PlayView.getCurrentVideo(view).wid,
            "seq:" + PlayView.getCurrentVideo(view).sequenceId,
            "ctag:" + PlayView.getCurrentVideo(view).ctag, "wait:0");

        PlayView.getPlayHelper(view).setFullScreen(true);
	}

}
