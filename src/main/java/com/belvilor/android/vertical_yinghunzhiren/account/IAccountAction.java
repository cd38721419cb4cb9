/*
 * Single-method contract that AccountAction uses to start each account request.
 */
package com.belvilor.android.vertical_yinghunzhiren.account;

public interface IAccountAction {

    /**
     * 动作处理
     */
    void doAction();
}
