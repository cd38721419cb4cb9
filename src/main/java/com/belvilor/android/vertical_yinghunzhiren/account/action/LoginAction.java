/*
 * Logs in with a third-party identity through a POST. The response is parsed into a UserInfo.
 * Before the listener sees it, its profile is filled from the server's last profile or from the
 * locally saved one. initLoginTip is a separate static helper that resets the first-visit tip
 * flags.
 */
package com.belvilor.android.vertical_yinghunzhiren.account.action;

import android.support.v4.util.ArrayMap;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.account.IAccountAction;
import com.belvilor.android.vertical_yinghunzhiren.account.auth.AuthUserInfo;

import unnamed.CommonParams;

/**
 * 登陆接口
 *
 */
public class LoginAction extends GsonRequestWrapper<UserInfo> implements IAccountAction {

    /**
     * Must be non-null before doAction, because getPostParams reads its fields directly.
     */
    private AuthUserInfo mUserInfo;
    private OnLoginListener mListener;

    public LoginAction(AuthUserInfo userInfo, OnLoginListener listener) {
        mUserInfo = userInfo;
        mListener = listener;
    }

    @Override
    public void doAction() {
        // Passing UserInfo.class makes the wrapper parse the JSON reply into a UserInfo before
        // onSuccess.
        start(Request.Method.POST, UserInfo.class);
    }

    @Override
    protected String generalUrl() {
        return "http://video.example/v4/user/login.json";
    }

    @Override
    protected ArrayMap<String, String> getPostParams() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("thirdPartyId", mUserInfo.snsId);
        params.put("source", mUserInfo.type);
        params.put("picAddress", mUserInfo.profileUrl);
        params.put("nickName", mUserInfo.nickname);
        CommonParams.putCommonParams(params);
        return params;
    }

    @Override
    protected void onSuccess(UserInfo userInfo) {
        if (userInfo != null) {
            // Prefers the server's value. For example, a last_profile of "" or null falls back to
            // PrefsUtil.getProfile(), while "general_and" is copied as is.
            userInfo.profile = StringUtil.isNull(userInfo.last_profile) ? PrefsUtil.getProfile() : userInfo.last_profile;
        }
        if (mListener != null) {
            // A null userInfo skips the profile step but is still passed to the listener, so
            // listeners must handle null.
            mListener.onLoginSuccess(userInfo);
        }
    }

    @Override
    protected void onError(int action, VolleyError error) {
        if (mListener != null) {
            // Passes the wrapper's action code through so the listener can tell which failure
            // occurred.
            mListener.onLoginFail(action);
        }
    }

    @Override
    protected void onAuthFailure(int action) {
    }

    /**
     * Sets four first-enter flags back to true so that each related screen treats its next visit
     * as a first visit. It touches no instance state.
     */
    public static void initLoginTip() {
        PrefsUtil.saveCommonBooleanPrefs("flag_first_enter_topic", true);
        PrefsUtil.saveCommonBooleanPrefs("flag_first_enter_keep_video", true);
        PrefsUtil.saveCommonBooleanPrefs("flag_first_enter_his_video", true);
        PrefsUtil.saveCommonBooleanPrefs("flag_first_enter_playlist", true);
    }

    /**
     * 登录回调
     */
    public interface OnLoginListener {
        /**
         * 登录成功
         */
        void onLoginSuccess(UserInfo userInfo);
        /**
         * 登录失败
         */
        void onLoginFail(int action);
    }
}
