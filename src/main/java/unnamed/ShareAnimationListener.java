package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.belvilor.android.vertical_yinghunzhiren.ui.BlutoothShareActivity;

public class ShareAnimationListener implements Animation.AnimationListener {

	final BlutoothShareActivity activity;

	public ShareAnimationListener(BlutoothShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.shareLayout.setVisibility(View.GONE);
		activity.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
