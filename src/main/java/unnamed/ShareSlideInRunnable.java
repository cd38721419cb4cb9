package unnamed;

import android.view.animation.AnimationUtils;

import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BlutoothShareActivity;

public class ShareSlideInRunnable implements Runnable {

	final BlutoothShareActivity activity;

	public ShareSlideInRunnable(BlutoothShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.shareLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom));
	}
}
