/*
 * Runs the builder's right-button listener with the dialog, then dismisses it; the listener is
 * read from the builder at click time.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

/**
 * 
 * 点击右边按钮触发
 * 
 */
class NegativeClickListener implements View.OnClickListener {
    final DialogBuilder builder;
    final TransparentDialog2 dialog;

    NegativeClickListener(DialogBuilder builder, TransparentDialog2 dialog) {
	this.builder = builder;
	this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
	builder.rightListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	dialog.dismiss();
    }
}
