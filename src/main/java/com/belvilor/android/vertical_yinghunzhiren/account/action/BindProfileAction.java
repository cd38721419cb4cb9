/*
 * Posts the user's chosen profile to the server. doAction sends it as an asynchronous POST and
 * reports the outcome to an optional listener. doActionSync sends the same URL and parameters
 * through RequestService and returns the result directly, without calling any listener.
 */
package com.belvilor.android.vertical_yinghunzhiren.account.action;

import android.support.v4.util.ArrayMap;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.RequestService;
import com.belvilor.android.framework.lib.StringRequestWrapper;
import com.belvilor.android.vertical_yinghunzhiren.account.IAccountAction;

import unnamed.CommonParams;

/**
 * 绑定profile
 *
 */
public class BindProfileAction extends StringRequestWrapper implements IAccountAction {
    private Request.Method method;

    private String mProfile;
    private OnBindProfileListener mListener;

    public BindProfileAction(String profile, OnBindProfileListener listener) {
        mProfile = profile;
        mListener = listener;
    }

    /**
     * Without a listener, onSuccess and onError do nothing, so this form suits doActionSync or
     * fire-and-forget calls.
     */
    public BindProfileAction(String profile) {
        mProfile = profile;
    }

    @Override
    public void doAction() {
        start(Request.Method.POST);
    }

    public String doActionSync() {
        // Builds the URL and parameters the same way as the asynchronous path; the listener is not
        // involved.
        return RequestService.getInstance().postSync(generalUrl(), getPostParams());
    }

    @Override
    protected String generalUrl() {
        return "http://video.example/v4/user/updateprofile.json";
    }

    @Override
    protected ArrayMap<String, String> getPostParams() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // Common parameters go in first, so a common entry named "profile" would be replaced by
        // mProfile.
        CommonParams.putCommonParams(params);
        params.put("profile", mProfile);
        return params;
    }

    @Override
    protected void onSuccess(String result) {
        if (mListener != null) {
            mListener.onBindProfileSuccess();
        }
    }

    @Override
    protected void onError(int action, VolleyError error) {
        if (mListener != null) {
            mListener.onBindProfileFail();
        }
    }

    @Override
    protected void onAuthFailure(int action) {

    }

    /**
     *  绑定profile回调
     */
    public interface OnBindProfileListener {
        /**
         * 绑定profile成功
         */
        void onBindProfileSuccess();
        /**
         * 绑定profile失败
         */
        void onBindProfileFail();
    }
}
