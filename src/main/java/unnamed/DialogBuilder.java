/*
 * Collects dialog settings through chainable setters and turns them into a TransparentDialog2 in
 * create, which inflates R.layout.dialog_custom and wires both buttons to the click listener
 * classes. Button texts and listeners live in package-private fields because those listeners read
 * the callbacks from the builder when clicked, not when the dialog is created. Each create call
 * builds a new dialog from the current settings.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

/**
 * 
 * 对话框工具类 
 * 
 */
public class DialogBuilder {
	private Context context;
	String leftText;
	String rightText;

	private String title;
	private String message;

	private View contentView;

	private String iconUrl, backgroundUrl;
	private int iconRes;

	/**
	 * Read by PositiveClickListener and NegativeClickListener at click time; whether the value is
	 * null when create runs decides if the button calls back or only closes the dialog.
	 */
	OnClickListener leftListener;
	OnClickListener rightListener;
	private boolean cancelable = true;
	private boolean canceledOnTouchOutside = true;

	public DialogBuilder(Context ctx) {
		context = ctx;
	}

	public DialogBuilder setBackgroundUrl(String url) {
		this.backgroundUrl = url;
		return this;
	}

	public DialogBuilder setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
		return this;
	}

	public DialogBuilder setIconRes(int iconRes) {
		this.iconRes = iconRes;
		return this;
	}

	public DialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public DialogBuilder setMessage(int resId) {
		this.message = (String) context.getText(resId);
		return this;
	}

	public DialogBuilder setContentView(View contentView) {
		this.contentView = contentView;
		return this;
	}

	public DialogBuilder setTitle(int resId) {
		this.title = (String) context.getText(resId);
		return this;
	}

	public DialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public DialogBuilder setCancelable(boolean cancel) {
		cancelable = cancel;
		return this;
	}

	public DialogBuilder setCanceledOnTouchOutside(boolean val) {
		canceledOnTouchOutside = val;
		return this;
	}

	/**
	 * The text is shown only if listener is non-null; with a null listener create shows
	 * R.string.action_cancel instead.
	 */
	public DialogBuilder setLeftButton(int leftText,
			OnClickListener listener) {
		this.leftText = (String) context.getText(leftText);
		this.leftListener = listener;
		return this;
	}

	public DialogBuilder setLeftButton(String text,
			OnClickListener listener) {
		this.leftText = text;
		this.leftListener = listener;
		return this;
	}

	public DialogBuilder setRightButton(int leftText,
			OnClickListener listener) {
		this.rightText = (String) context.getText(leftText);
		this.rightListener = listener;
		return this;
	}

	public DialogBuilder setRightButton(String text,
			OnClickListener listener) {
		this.rightText = text;
		this.rightListener = listener;
		return this;
	}
 
	public TransparentDialog2 create() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final TransparentDialog2 dialog = new TransparentDialog2(context, R.style.dialog_force_recomm);
		// Applied after construction, so these override the outside-touch cancel that
		// TransparentDialog2's constructor turns on.
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		View layout = inflater.inflate(R.layout.dialog_custom, null);
		TextView titleTextView = ((TextView) layout.findViewById(R.id.title));
		TextView messageTextView = ((TextView) layout
				.findViewById(R.id.message));
		TextView leftButton = ((TextView) layout.findViewById(R.id.btn_left));
		TextView rightButton = ((TextView) layout.findViewById(R.id.btn_right));
		ImageView iconView = ((ImageView) layout.findViewById(R.id.dialog_icon));
		ImageView bgView = ((ImageView) layout.findViewById(R.id.dialog_bg));
		LinearLayout contentLayout = (LinearLayout) layout
				.findViewById(R.id.content);
		dialog.addContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		titleTextView.setText(title);
		// Both buttons are always visible: with a listener the button shows the stored text and
		// calls it, otherwise it shows the cancel string and only dismisses.
		if (leftListener != null) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(leftText);
			if (leftListener != null) {
				leftButton.setOnClickListener(new PositiveClickListener(this, dialog));
			}
		} else {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(R.string.action_cancel);
			leftButton.setOnClickListener(new CancelClickListener(this, dialog));
		}

		if (rightListener != null) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(rightText);
			if (rightListener != null) {
				rightButton.setOnClickListener(new NegativeClickListener(this, dialog));
			}
		} else {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(R.string.action_cancel);
			rightButton.setOnClickListener(new DismissClickListener(this, dialog));
		}

		// A message wins over a content view: if both are set, the message is shown and
		// contentView is never added; if neither is set, the layout's own content stays.
		if (message != null) {
			messageTextView.setText(message);
		} else if (contentView != null) {
			contentLayout.removeAllViews();
			contentLayout.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		
		// A null or empty URL leaves bgView as the layout defines it.
		if(!TextUtils.isEmpty(backgroundUrl)) {
			ImageUtil.loadImage(backgroundUrl, bgView);
		}
		
		// Icon order: a non-empty iconUrl is loaded, else a positive iconRes becomes the
		// background, else the icon is hidden; for example iconRes 0 with no URL gives GONE.
		if (!TextUtils.isEmpty(iconUrl)) {
			ImageUtil.loadImage(iconUrl, iconView);
		} else {
			if (iconRes > 0) {
				iconView.setBackgroundResource(iconRes);
			} else {
				iconView.setVisibility(View.GONE);
			}
		}
		dialog.setContentView(layout);
		return dialog;
	}

}
