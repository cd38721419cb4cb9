/*
 * Runs the builder's left-button listener with the dialog and BUTTON_NEUTRAL, then dismisses, so
 * the callback still sees the dialog showing.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

/**
 * 
 * 点击左边按钮触发
 * 
 */
class PositiveClickListener implements View.OnClickListener {
    final DialogBuilder builder;
    final TransparentDialog2 dialog;

    PositiveClickListener(DialogBuilder builder, TransparentDialog2 dialog) {
	this.builder = builder;
	this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
	builder.leftListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
	dialog.dismiss();
    }
}
