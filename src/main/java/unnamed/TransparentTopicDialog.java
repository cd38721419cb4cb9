/*
 * A Dialog that cancels on an outside touch once constructed. Each show swaps the window
 * background for an empty BitmapDrawable, so only the content's own views draw.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

public class TransparentTopicDialog extends Dialog {

	public TransparentTopicDialog(Context context, int resStyle) {
		super(context, resStyle);
		setCanceledOnTouchOutside(true);
	}

	public TransparentTopicDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void show() {
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		super.show();
	}
}
