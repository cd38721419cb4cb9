package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

/**
 * Adds a small overlay view over an Activity's window through its WindowManager as soon as it is
 * constructed, anchored at the bottom-right corner. It holds a count label and a bubble image,
 * both hidden at first. Callers set the count, show the bubble or hide the whole view, and must
 * call removeView to detach it.
 */
public class FloatingWindow {

	private Activity activity;

	private WindowManager windowManager;
	private RelativeLayout rootView;

	private ImageView bubbleView;
	private TextView tipView;

	public FloatingWindow(Activity activity) {
		this.activity = activity;

		initView();
	}

	private void initView() {
		windowManager = activity.getWindowManager();
		WindowManager.LayoutParams param = new WindowManager.LayoutParams();
		param.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		param.format = 1;
		// The overlay does not take key focus, so key input stays with the Activity's window.
		param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		param.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		param.width = WindowManager.LayoutParams.WRAP_CONTENT;
		param.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// With bottom-right gravity these offsets count from the right and bottom edges: 10dp in
		// from the right, 80dp up from the bottom.
		param.x = ScreenUtil.dip2px(activity, 10);
		param.y = ScreenUtil.dip2px(activity, 80);

		rootView = (RelativeLayout) LayoutInflater.from(activity)
				.inflate(R.layout.include_fb_floating_ws, null);
		tipView = (TextView) rootView.findViewById(R.id.tv_tip_size);
		bubbleView = (ImageView) rootView.findViewById(R.id.iv_bubble);
		tipView.setVisibility(View.GONE);
		bubbleView.setVisibility(View.GONE);

		windowManager.addView(rootView, param);
	}

	public ImageView getBubbleView() {
		return bubbleView;
	}

	public void setTipCount(int count) {
		// Only zero hides the label; any other value, negative included, is shown as text.
		if (count == 0) {
			tipView.setVisibility(View.GONE);
		} else {
			tipView.setVisibility(View.VISIBLE);
			tipView.setText(String.valueOf(count));

		}
	}

	public void setRootVisibility(int visibility) {
		rootView.setVisibility(visibility);
	}

	public void showBubble() {
		bubbleView.setVisibility(View.VISIBLE);
	}

	public void removeView() {
		if (rootView != null) {
			// Exceptions from removeView, such as for a view no longer attached, are logged and
			// ignored.
			try {
				windowManager.removeView(rootView);
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}

	}

}
