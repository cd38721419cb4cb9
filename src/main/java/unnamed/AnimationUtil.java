/*
 * Builds reusable view animations: two half-turn rotations about a view's own center, running in
 * opposite directions, and a looping four-frame drawable animation whose frames are found in the
 * app's resources by name.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class AnimationUtil {

	/**
	 * Rotates from -180 to 0 degrees, pivoting at 50% of the view's own width and height;
	 * duration, interpolator and fill behaviour are left for the caller to set.
	 */
	public static RotateAnimation createRotateUpAnimation() {
		RotateAnimation rotateAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		return rotateAnimation;
	}

	/**
	 * Exact reverse of the up rotation, going from 0 back to -180 degrees about the same center
	 * pivot.
	 */
	public static RotateAnimation createRotateDownAnimation() {
		RotateAnimation rotateAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		return rotateAnimation;
	}

	public static AnimationDrawable createLoadingAnimation(Context context) {
		AnimationDrawable waitingImageAnimationDrawable = new AnimationDrawable();
		for (int i = 1; i <= 4; i++) {
			// Frames are found by name with suffixes 1 to 4, so a renamed or missing drawable only
			// shows up at run time: getIdentifier then returns 0 and getDrawable throws.
			int resId = context.getResources().getIdentifier("ic_search_ap_" + i, "drawable", context.getPackageName());
			Drawable resImgDrawable = context.getResources().getDrawable(resId);
			// Each frame lasts 200 ms, so one pass over the four frames takes 800 ms.
			waitingImageAnimationDrawable.addFrame(resImgDrawable, 200);  
		}
		// Passing false makes the animation repeat until it is stopped.
		waitingImageAnimationDrawable.setOneShot(false);
		return waitingImageAnimationDrawable;
	}
}
