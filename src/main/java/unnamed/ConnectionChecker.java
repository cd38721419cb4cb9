package unnamed;

import android.app.Activity;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.account.AccountAction;
import com.belvilor.android.vertical_yinghunzhiren.account.action.LoginAction;
import com.belvilor.android.vertical_yinghunzhiren.account.auth.AuthHandler;
import com.belvilor.android.vertical_yinghunzhiren.account.auth.AuthUserInfo;
import com.belvilor.android.vertical_yinghunzhiren.account.auth.OnAuthListener;

/**
 * 第三方登录: 授权, 登录服务器, 切换到登录的用户
 */
public class ConnectionChecker {

    public void authorize(Activity activity, AuthType authType, final LoginCallback callback) {
        new AuthHandler().auth(activity, authType.type, new OnAuthListener() {

            @Override
            public void authSuccess(final AuthUserInfo authInfo) {
                AccountAction.getInstance().didLogin(authInfo, new LoginAction.OnLoginListener() {

                    @Override
                    public void onLoginSuccess(UserInfo userInfo) {
                        if (userInfo == null || StringUtil.isNull(userInfo.uid)) {
                            callback.onLoginFailed();
                            return;
                        }
                        Session.getInstance().login(userInfo);
                        LoginAction.initLoginTip();
                        callback.onLoginSuccess(new LoginInfo(userInfo.uid,
                                StringUtil.getValueOrDefault(userInfo.nickName, authInfo.nickname), authInfo.snsId,
                                authInfo.profileUrl));
                    }

                    @Override
                    public void onLoginFail(int action) {
                        callback.onLoginFailed();
                    }
                });
            }

            @Override
            public void authFail(int msgCode) {
                callback.onLoginFailed();
            }
        });
    }
}
