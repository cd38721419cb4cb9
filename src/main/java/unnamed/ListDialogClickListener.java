/*
 * Passes the list dialog's button click to the builder's DialogInterface listener, reporting
 * BUTTON_NEUTRAL, and then dismisses the dialog after that callback returns.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

class ListDialogClickListener implements android.view.View.OnClickListener {
	final ListDialogBuilder builder;
	final TransparentTopicDialog dialog;

	ListDialogClickListener(ListDialogBuilder dialogBuilder, TransparentTopicDialog dialog) {
		builder = dialogBuilder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		builder.listener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
		dialog.dismiss();
	}
}
