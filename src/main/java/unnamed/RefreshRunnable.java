/*
 * Finishes a list refresh: it clears the header padding and sets the header state from offset. If
 * a refresh was requested, it clears that request and calls the refresh listener once. For hosts
 * other than MainActivity it also logs a "refresh" analytics event carrying the host's refer
 * value.
 */
package unnamed;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.MainActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

public class RefreshRunnable implements Runnable {
	final ScrollOverListView listView;
	final int offset;

	public RefreshRunnable(ScrollOverListView listView, int offset) {
		this.listView = listView;
		this.offset = offset;
	}

	@Override
	public void run() {
		ScrollOverListView.getHeaderView(listView).setPadding(0, 0, 0, 0);
	    ScrollOverListView.setHeaderState(listView, offset);
	    if (ScrollOverListView.isRefreshRequested(listView)) {
	        // The flag is cleared before the listener runs, so running this again cannot trigger a
	        // second refresh.
	        ScrollOverListView.setRefreshRequested(listView, false);
	        if (ScrollOverListView.getRefreshListener(listView) != null) {
	        	ScrollOverListView.getRefreshListener(listView).onRefresh();
	            // The cast requires any host other than MainActivity to be a BaseActivity; any
	            // other type throws ClassCastException.
	            if (!(ScrollOverListView.getHostContext(listView) instanceof MainActivity)) {
	                Analytics.getInstance().event("refresh",
	                	"refer:" + ((BaseActivity) ScrollOverListView.getHostContext(listView)).getRefer());
	            }
	        }
	    }
	}
}
