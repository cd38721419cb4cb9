/*
 * Dismisses the dialog when the left button is clicked; DialogBuilder installs it only when no
 * left listener was given.
 */
package unnamed;

import android.view.View;

/**
 * 
 * 点击取消按钮触发
 * 
 */
class CancelClickListener implements View.OnClickListener {
    final DialogBuilder builder;
    final TransparentDialog2 dialog;

    CancelClickListener(DialogBuilder builder, TransparentDialog2 dialog) {
	this.builder = builder;
	this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
	dialog.dismiss();
    }
}
