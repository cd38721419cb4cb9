package com.belvilor.android.vertical_yinghunzhiren;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.vertical_yinghunzhiren.account.AccountAction;
import com.belvilor.android.vertical_yinghunzhiren.account.action.LoginAction;
import com.belvilor.android.vertical_yinghunzhiren.account.auth.AuthUserInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** What the offline tests need: a mounted card with free space and its root path saved, a network (-1: none), a signed-in user. */
public final class OfflineHost {

    private OfflineHost() {
    }

    public static void mountCardWithSpace() {
        Host.mountStorage();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 900000, 900000);
        FileHelper.checkRootPath();
        Session.getInstance().saveRootPath(FileHelper.getRootDirectory());
        FileHelper.init();
    }

    public static void connect(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static void signIn() throws Exception {
        final UserInfo[] user = new UserInfo[1];
        AccountAction.getInstance().didLogin(new AuthUserInfo("01", "qq-offline", "玩家", "", "t", "", 0),
                new LoginAction.OnLoginListener() {
                    @Override
                    public void onLoginSuccess(UserInfo userInfo) {
                        Session.getInstance().login(userInfo);
                        user[0] = userInfo;
                    }

                    @Override
                    public void onLoginFail(int action) {
                    }
                });
        Host.await("the sign-in", () -> user[0] != null);
        FileHelper.init();
    }
}
