/*
 * Contract for one login provider: auth starts login and reports to the listener; unAuth takes no
 * arguments.
 */
package com.belvilor.android.vertical_yinghunzhiren.account.auth;

import android.app.Activity;

public interface IAuth {

	public static final int DATA_ERROR = 100;
	public static final int DATA_ID_EMPTY = 101;
	public static final int DATA_USER_INFO_ERROR = 102;

	public void auth(Activity activity, OnAuthListener listener);

	public void unAuth();
}
