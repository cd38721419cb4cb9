/*
 * Dismisses the dialog when the right button is clicked; DialogBuilder installs it when no right
 * listener was given.
 */
package unnamed;

import android.view.View;

/**
 * 
 * 点击关闭按钮触发
 * 
 */
class DismissClickListener implements View.OnClickListener {
    final DialogBuilder builder;
    final TransparentDialog2 dialog;

    DismissClickListener(DialogBuilder builder, TransparentDialog2 dialog) {
	this.builder = builder;
	this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
	dialog.dismiss();
    }
}
