/*
 * Dialog whose window background is cleared on every show; both constructors enable cancel on
 * outside touch.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

/**
 * 
 * 透明背景dialog
 * 
 */
public class TransparentDialog2 extends Dialog {

    public TransparentDialog2(Context context, int theme) {
	super(context, theme);
	setCanceledOnTouchOutside(true);
    }

    public TransparentDialog2(Context context) {
	super(context);
	setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
	// Calling show while the dialog is already showing does nothing; otherwise an empty
	// BitmapDrawable replaces the window background first.
	if (!isShowing()) {
	    getWindow().setBackgroundDrawable(new BitmapDrawable());
	    super.show();
	}
    }
}
