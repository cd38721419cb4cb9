package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.belvilor.android.vertical_yinghunzhiren.ui.BlutoothShareActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.ShareView;

public class ShareAnimationListener implements Animation.AnimationListener {

	final BlutoothShareActivity activity;
	final ShareView shareView;

	public ShareAnimationListener(BlutoothShareActivity activity) {
		this.activity = activity;
		this.shareView = null;
	}

	public ShareAnimationListener(ShareView shareView) {
		this.activity = null;
		this.shareView = shareView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (shareView != null) {
			shareView.shareLayout.setVisibility(View.GONE);
			((ViewGroup) shareView.getParent()).removeView(shareView);
			return;
		}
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
