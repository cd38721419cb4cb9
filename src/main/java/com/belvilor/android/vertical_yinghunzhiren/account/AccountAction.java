/*
 * Entry point for account requests: login, QQ binding, logout and profile binding. Each call
 * builds a new request action, starts it at once and returns. The result arrives later through the
 * listener passed in. No state is kept between calls.
 */
package com.belvilor.android.vertical_yinghunzhiren.account;

import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.vertical_yinghunzhiren.account.action.BindProfileAction;
import com.belvilor.android.vertical_yinghunzhiren.account.action.BindProfileAction.OnBindProfileListener;
import com.belvilor.android.vertical_yinghunzhiren.account.action.BindQQAction;
import com.belvilor.android.vertical_yinghunzhiren.account.action.BindQQAction.OnBindQQListener;
import com.belvilor.android.vertical_yinghunzhiren.account.action.LoginAction;
import com.belvilor.android.vertical_yinghunzhiren.account.action.LoginAction.OnLoginListener;
import com.belvilor.android.vertical_yinghunzhiren.account.action.LogoutAction;
import com.belvilor.android.vertical_yinghunzhiren.account.action.LogoutAction.OnLogoutListener;
import com.belvilor.android.vertical_yinghunzhiren.account.auth.AuthUserInfo;

/**
 * 账户处理
 *
 */
public class AccountAction {
    /**
     * The holder class is loaded only on the first getInstance() call, so the JVM creates the
     * shared instance once, lazily and thread-safely.
     */
    private static class AccountActionHolder {
        static AccountAction instance = new AccountAction();

        private AccountActionHolder() {
        }
    }

    /**
     * Package-private, so other classes in this package can still create their own instances
     * besides the shared one.
     */
    AccountAction() {
        LogUtil.d("--------create AccountAction--------");
    }

    public static AccountAction getInstance() {
        return AccountActionHolder.instance;
    }

    /**
     * 登陆动作
     *
     * @param userInfo
     * @param listener
     */
    public void didLogin(AuthUserInfo userInfo, OnLoginListener listener) {
        IAccountAction action;
        action = new LoginAction(userInfo, listener);
        action.doAction();
    }

    public void didBindQQ(String qqNumber, OnBindQQListener listener) {
        IAccountAction action;
        action = new BindQQAction(qqNumber, listener);
        action.doAction();
    }

    public void didLogout(OnLogoutListener listener) {
        IAccountAction action;
        action = new LogoutAction(listener);
        action.doAction();
    }


    public void didProfile(String profile, OnBindProfileListener listener) {
        IAccountAction action;
        action = new BindProfileAction(profile, listener);
        action.doAction();
    }
}
