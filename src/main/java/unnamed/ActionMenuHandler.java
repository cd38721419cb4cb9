/*
 * Second stage of the menu's show animation, run from a delayed message whose obj is the item
 * container.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class ActionMenuHandler extends Handler {
	final ActionMenu menu;

	ActionMenuHandler(ActionMenu menu) {
		this.menu = menu;
	}

	@Override
	public void handleMessage(Message msg) {
		View view = (View) msg.obj;
		view.setVisibility(View.VISIBLE);
		// The container starts one parent height below its place and slides up into it over 200
		// ms.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(200);
		view.setAnimation(animation);
		animation.start();

		// Only the listed items become visible.
		for (View item : menu.visibleItems) {
			item.setVisibility(View.VISIBLE);
		}
	}
}
