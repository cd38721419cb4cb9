/*
 * Passes the single button's click to the builder's listener with BUTTON_POSITIVE; it does not
 * dismiss the dialog, so closing it is left to that listener.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

class SingleDialogClickListener implements android.view.View.OnClickListener {
	final SingleButtonDialogBuilder builder;
	final TransparentDialog dialog;

	SingleDialogClickListener(SingleButtonDialogBuilder dialogBuilder, TransparentDialog dialog) {
		builder = dialogBuilder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		builder.listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
