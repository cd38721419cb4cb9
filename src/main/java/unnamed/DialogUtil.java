/*
 * Shows Android dialogs while guarding against an Activity that is already finishing. Each method
 * checks that the context is either not an Activity or a live one; the builder-based methods
 * return null instead of a dialog when that check fails, while showProgressDialog always returns
 * its dialog and only skips show().
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvilor.android.framework.utils.StringUtil;

public class DialogUtil {

	/**
	 * The dialog is created and cancelable even when the Activity is finishing, so callers always
	 * get a non-null dialog that may not be showing.
	 */
	public static ProgressDialog showProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(true);
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * msg goes into the builder's title; ok becomes the right button and cancel the left one, each
	 * with its own listener.
	 */
	public static TransparentDialog2 showConfirmDialog(Context context, String msg, String ok, String cancel, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		TransparentDialog2 dialog = null;
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
			DialogBuilder builder = new DialogBuilder(context);
			builder.setTitle(msg);
			builder.setCancelable(true);
			builder.setRightButton(ok, okListener);
			builder.setLeftButton(cancel, cancelListener);
			dialog = builder.create();
			dialog.show();
		}
		return dialog;
	}

	/**
	 * Variant with separate title and message, remote background and icon URLs, and a single right
	 * button whose label is passed as an int.
	 */
	public static TransparentDialog2 showConfirmDialog(Context context, String title, String msg, int ok, String backgroundUrl, String iconUrl, DialogInterface.OnClickListener okListener) {
		TransparentDialog2 dialog = null;
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
			DialogBuilder builder = new DialogBuilder(context);
			builder.setTitle(title);
			builder.setMessage(msg);
			builder.setBackgroundUrl(backgroundUrl);
			builder.setIconUrl(iconUrl);
			builder.setCancelable(true);
			builder.setRightButton(ok, okListener);
			dialog = builder.create();
			dialog.show();
		}
		return dialog;
	}

	public static AlertDialog showAlertDialog(Context context, String title, CharSequence msg, String ok, DialogInterface.OnClickListener okListener, String cancel, DialogInterface.OnClickListener cancelListener) {
		return showCancelableAlertDialog(context, title, msg, true, ok, okListener, cancel, cancelListener);
	}

	public static AlertDialog showCancelableAlertDialog(Context context, String title, CharSequence msg, boolean canCancel, String ok, DialogInterface.OnClickListener okListener, String cancel, DialogInterface.OnClickListener cancelListener) {
		AlertDialog dialog = null;
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// Overridden by setCancelable(canCancel) below; the later call decides.
			builder.setCancelable(true);
			final LinearLayout view = new LinearLayout(context);
			view.setOrientation(LinearLayout.VERTICAL);
			// The message sits in a ScrollView so long text scrolls inside the dialog; the 16sp
			// text size is scaled, but the padding values are raw pixels.
			final ScrollView sv = new ScrollView(context);
			sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			TextView tv = new TextView(context);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setPadding(30, 30, 20, 20);
			tv.setText(msg);
			tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			sv.addView(tv);
			view.addView(sv);
			builder.setView(view);
			builder.setTitle(title);
			builder.setCancelable(canCancel);
			// Each button is added only when its label passes StringUtil.isNotNull, so passing
			// null for cancel gives a one-button dialog.
			if (StringUtil.isNotNull(ok))
				builder.setPositiveButton(ok, okListener);
			if (StringUtil.isNotNull(cancel))
				builder.setNegativeButton(cancel, cancelListener);
			dialog = builder.create();
			// Unlike the outer check, this requires an Activity, so a non-Activity context gets a
			// created but unshown dialog back.
			if (context instanceof Activity && !((Activity) context).isFinishing()) {
				dialog.show();
			}
		}
		return dialog;
	}

	/**
	 * The String ok is shown as detail text and the int okString labels the single positive
	 * button; iconId sets the icon resource.
	 */
	public static TransparentDialog showOptionDialog(Context context, String title,
													 String msg, int okString, String ok,
													 int iconId, DialogInterface.OnClickListener okListener) {
		TransparentDialog dialog = null;
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
			SingleButtonDialogBuilder builder = new SingleButtonDialogBuilder(context);
			builder.setTitle(title);
			builder.setMessage(msg);
			builder.setDetailText(ok);
			builder.setIconRes(iconId);
			builder.setCancelable(true);
			builder.setPositiveTextRes(okString, okListener);
			dialog = builder.build();
			dialog.show();
		}
		return dialog;
	}
}
