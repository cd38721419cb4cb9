/*
 * Closes the menu when the backdrop area it is attached to is tapped.
 */
package unnamed;

import android.view.View;

class ActionMenuClickListener implements View.OnClickListener {
	final ActionMenu menu;

	ActionMenuClickListener(ActionMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		menu.dismiss();
	}
}
