/*
 * Callback pair for login results: user data on success, integer code on failure.
 */
package com.belvilor.android.vertical_yinghunzhiren.account.auth;

public interface OnAuthListener {
    public void authSuccess(AuthUserInfo userInfo);

    public void authFail(int msgCode);
}
