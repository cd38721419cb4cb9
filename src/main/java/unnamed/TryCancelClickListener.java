/*
 * Dialog button that, when reportTry is set, logs a "pes" event with the current video's wid,
 * sequenceId and ctag plus try:0. It then calls setFullScreen(true) on the play helper.
 * TryPlayClickListener is the matching button and logs try:1.
 */
package unnamed;

import android.content.DialogInterface;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.PlayView;

public class TryCancelClickListener implements DialogInterface.OnClickListener {
	final PlayView view;
	/**
	 * False skips only the analytics event; the setFullScreen call runs either way.
	 */
	final boolean reportTry;

	public TryCancelClickListener(PlayView view, boolean reportTry) {
	    this.view = view;
	    this.reportTry = reportTry;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        if (reportTry) {
        	Analytics.getInstance().event("pes", "wid:" + PlayView.getCurrentVideo(view).wid, "seq:" + PlayView.getCurrentVideo(view).sequenceId,
            "ctag:" + PlayView.getCurrentVideo(view).ctag, "try:0");
        }

        PlayView.getPlayHelper(view).setFullScreen(true);
	}

}
