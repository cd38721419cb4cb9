/*
 * Thin wrappers over ProgressDialog.show that display a progress dialog at once, taking either
 * strings or string resource ids resolved with context.getString. The final boolean passed on is
 * ProgressDialog's indeterminate flag: true in the plain variants and false in the Uncancelable
 * ones. The four-argument show used here makes none of them cancelable.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.belvilor.android.framework.utils.LogUtil;

public class ProgressDialogUtil {

	public static ProgressDialog showProgress(Context context, String msg) {
		return ProgressDialog.show(context, null, msg, true);
	}

	public static ProgressDialog showProgressWithTitle(
			Context context, String title, String content) {
		return ProgressDialog.show(context, title, content, true);
	}

	public static ProgressDialog showProgressRes(Context context, int msg) {
		return ProgressDialog.show(context, null, context.getString(msg), true);
	}

	public static ProgressDialog showProgressWithTitleRes(
			Context context, int title, int content) {
		return ProgressDialog.show(context, context.getString(title), context.getString(content), true);
	}

	public static ProgressDialog showUncancelableProgress(Context context, String msg) {
		return ProgressDialog.show(context, null, msg, false);
	}

	public static ProgressDialog showUncancelableProgressWithTitle(
			Context context, String title, String content) {
		return ProgressDialog.show(context, title, content, false);
	}

	public static ProgressDialog showUncancelableProgressRes(Context context, int msg) {
		return ProgressDialog.show(context, null, context.getString(msg), false);
	}

	public static ProgressDialog showUncancelableProgressWithTitleRes(
			Context context, int title, int content) {
		return ProgressDialog.show(context, context.getString(title), context.getString(content), false);
	}

	/**
	 * Null-safe; any exception thrown by dismiss is logged and swallowed.
	 */
	public static void dismissProgress(ProgressDialog progress) {
		try {
			if (progress != null)
				progress.dismiss();
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}
}
