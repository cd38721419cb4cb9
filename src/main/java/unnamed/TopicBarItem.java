/*
 * Builds one centered, blue, full-width TextView of fixed height for a topic bar and exposes it
 * with text and click setters.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.vertical_yinghunzhiren.R;

/**
 * 
 * topic按钮
 * 
 */
public class TopicBarItem {

	private TextView textView;

	public TopicBarItem(Context context) {
		// Height comes from R.dimen.topic_bar_item_height in pixels; width fills the parent.
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimensionPixelSize(R.dimen.topic_bar_item_height));
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(context.getResources().getColor(R.color.blue_normal));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 2.1313618E09F);
		textView.setLayoutParams(lps);
	}

	/**
	 * Each call runs TextSizeHelper.applyTextSize with R.dimen.text_size_small before returning,
	 * so that step comes after the size set in the constructor.
	 */
	public TextView getTextView() {
		TextSizeHelper.applyTextSize(textView, R.dimen.text_size_small);
		return textView;
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setClickListener(View.OnClickListener onClickListener) {
		textView.setOnClickListener(onClickListener);
	}

}
