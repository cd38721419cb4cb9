/*
 * A Dialog that cancels on an outside touch from construction onward. On each show, it replaces
 * the window background with an empty BitmapDrawable, so only the content's own drawing is
 * visible.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

public class TransparentDialog extends Dialog {

	public TransparentDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(true);
	}

	public TransparentDialog(Context context) {
		super(context);
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	public void show() {
		this.getWindow().setBackgroundDrawable(new BitmapDrawable());
		super.show();
	}
}
