/*
 * Animates the top padding of a ScrollOverListView's header view from a start value to a target
 * value. setRange must be called before the runnable is posted, because it sets the endpoints and
 * derives the duration from them. run re-posts itself on the list until the duration elapses, then
 * sets the exact target and posts the optional end action.
 */
package unnamed;

import android.view.animation.DecelerateInterpolator;

import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

public class PaddingAnimator implements Runnable {

	final ScrollOverListView listView;
	int startPadding;
	int targetPadding;
	long startTime;
	int duration;
	DecelerateInterpolator interpolator;
	boolean started;
	Runnable endAction;

	private PaddingAnimator(ScrollOverListView listView) {
		this.listView = listView;
		this.interpolator = new DecelerateInterpolator(1.0f);
	}

	public PaddingAnimator(ScrollOverListView listView, RefreshRunnable marker) {
		this(listView);
	}

	public void setRange(int from, int to) {
		this.startPadding = from;
		this.targetPadding = to;
		// Duration scales with distance relative to header height, capped at 350 ms: with a header
		// of 100, going 0 to -100 gives 350, while -50 to -100 gives 175.
		int computed = 350 * Math.abs(this.startPadding - this.targetPadding)
				/ ScrollOverListView.getHeaderHeight(listView);
		int maxDuration = 350;
		this.duration = (Math.min(computed, maxDuration));
	}

	public void setEndAction(Runnable action) {
		this.endAction = action;
	}

	public void run() {
		// The start time is stamped on the first run rather than in setRange, so timing begins
		// when the animation actually executes.
		if (!this.started) {
			this.startTime = System.currentTimeMillis();
			this.started = true;
		}
		long elapsed = System.currentTimeMillis() - this.startTime;
		int total = this.duration;
		float interpolation;
		if (elapsed < total) {
			float percent = (float) elapsed / total;
			interpolation = this.interpolator.getInterpolation(percent);
			if (interpolation != 0.0f) {
				int start = this.startPadding;
				int target = this.targetPadding;
				// Moves from start toward target by the eased fraction: start 0, target -100 and
				// interpolation 0.5 give 0 - 0.5 * 100 = -50.
				int padding = start - (int) (interpolation * (start - target));
				ScrollOverListView.getHeaderView(listView).setPadding(0, padding, 0, 0);
			}
			// Posting itself again drives the next frame; the loop ends only through the else
			// branch.
			this.listView.post(this);
		} else {
			// Snaps to the exact target, because the last interpolated frame can fall short of it.
			ScrollOverListView.getHeaderView(listView).setPadding(0, this.targetPadding, 0,
					0);
			if (this.endAction != null) {
				this.listView.post(this.endAction);
			}
		}
	}
}
