/*
 * Logs the current user out with a GET request. The common request parameters go into the URL
 * instead of a body.
 */
package com.belvilor.android.vertical_yinghunzhiren.account.action;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.StringRequestWrapper;
import com.belvilor.android.vertical_yinghunzhiren.account.IAccountAction;

import unnamed.ApiUrls;
import unnamed.CommonRequestParams;

/**
 * 登出接口
 */
public class LogoutAction extends StringRequestWrapper implements IAccountAction {

    private OnLogoutListener mListener;

    public LogoutAction(OnLogoutListener listener) {
        mListener = listener;
    }

    @Override
    public void doAction() {
        start(Request.Method.GET);
    }

    @Override
    protected String generalUrl() {
        // ApiUrls.buildUrl combines the parameters from a new CommonRequestParams with the logout
        // endpoint. The URL is therefore rebuilt with fresh values each time it is requested.
        return ApiUrls.buildUrl(new CommonRequestParams().getParams(), "http://video.example/v4/user/logout.json");
    }

    @Override
    protected void onSuccess(String result) {
        if (mListener != null) {
            mListener.onLogoutSuccess();
        }
    }

    @Override
    protected void onError(int action, VolleyError error) {
        if (mListener != null) {
            mListener.onLogoutSuccess();
        }
    }

    @Override
    protected void onAuthFailure(int action) {
    }

    /**
     *  退出回调
     */
    public interface OnLogoutListener {
        /**
         * 退出成功
         */
        void onLogoutSuccess();
        /**
         * 退出失败
         */
        void onLogoutFail();
    }
}
