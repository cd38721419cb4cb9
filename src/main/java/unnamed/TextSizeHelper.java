package unnamed;

import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 按尺寸资源设置文字大小 (sp尺寸随系统字体缩放)
 */
public class TextSizeHelper {

	/** 系统字体是否被调大 */
	public static boolean isLargeText() {
		return Resources.getSystem().getConfiguration().fontScale > 1.0f;
	}

	public static void applyTextSize(TextView view, int dimenResId) {
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimension(dimenResId));
	}
}
