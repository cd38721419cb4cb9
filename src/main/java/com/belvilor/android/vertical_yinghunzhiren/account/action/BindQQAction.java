/*
 * Records a QQ number for the current user with a single POST. Success or failure is reported to
 * the listener, which may be null.
 */
package com.belvilor.android.vertical_yinghunzhiren.account.action;

import android.support.v4.util.ArrayMap;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.StringRequestWrapper;
import com.belvilor.android.vertical_yinghunzhiren.account.IAccountAction;

import unnamed.CommonParams;

/**
 * 绑定QQ
 *
 */
public class BindQQAction extends StringRequestWrapper implements IAccountAction {
    private String mQQNumber;
    private OnBindQQListener mListener;

    public BindQQAction(String qq, OnBindQQListener listener) {
        mQQNumber = qq;
        mListener = listener;
    }

    @Override
    public void doAction() {
        start(Request.Method.POST);
    }

    @Override
    protected String generalUrl() {
        return "http://video.example/v4/user/recordqq.json";
    }

    @Override
    protected ArrayMap<String, String> getPostParams() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // The QQ number is put before the common parameters, so a common entry with the key "qq"
        // would overwrite it.
        params.put("qq", mQQNumber);
        CommonParams.putCommonParams(params);
        return params;
    }

    @Override
    protected void onSuccess(String result) {
        if (mListener != null) {
            mListener.onBindQQSuccess();
        }
    }

    /**
     * Every request error, whatever its action code, is reported as a plain bind failure.
     */
    @Override
    protected void onError(int action, VolleyError error) {
        if (mListener != null) {
            mListener.onBindQQFail();
        }
    }

    @Override
    protected void onAuthFailure(int action) {

    }

    /**
     *  绑定QQ回调
     */
    public interface OnBindQQListener {
        /**
         * 绑定QQ成功
         */
        void onBindQQSuccess();
        /**
         * 绑定QQ失败
         */
        void onBindQQFail();
    }
}
