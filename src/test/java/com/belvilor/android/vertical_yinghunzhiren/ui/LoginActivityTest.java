package com.belvilor.android.vertical_yinghunzhiren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.BackendServer;
import unnamed.AppConstants;

/** Sign-in with QQ, WeChat and Weibo through LoginActivity, its stand-ins and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        Host.startBackend();
    }

    @After
    public void tearDown() {
        Session.getInstance().logout();
    }

    public static LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(Application.getInstance(), LoginActivity.class)).setup().get();
    }

    public static void awaitClosed(LoginActivity login) throws Exception {
        Host.await("the login screen to close", login::isFinishing);
    }

    public static void signInWithQq() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_qq_login).performClick();
        awaitClosed(login);
        assertTrue(Session.getInstance().isLogined());
    }

    public static String openDatabase() {
        return new File(Application.getInstance().getDaoSession(null).getDatabase().getPath()).getName();
    }

    private static void assertSignedIn(String source) throws Exception {
        String uid = BackendServer.getSignedInUid();
        assertEquals(source, BackendServer.getSignIns().get(0).get("source"));
        assertTrue(Session.getInstance().isLogined());
        assertEquals(uid, Session.getInstance().getUserInfo().uid);
        assertEquals("uid_" + uid + "_general_adult.db", PrefsUtil.getStoreName());
        assertEquals(PrefsUtil.getStoreName(), openDatabase());
        assertEquals(uid, PrefsUtil.getStringPrefs("login_uid", ""));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    private static void assertSignedOut() {
        assertFalse(Session.getInstance().isLogined());
        assertEquals("sid_general_adult.db", openDatabase());
        assertEquals("", PrefsUtil.getStringPrefs("login_uid", ""));
        assertEquals("登录失败，请从新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqSignInOpensTheUsersDatabase() throws Exception {
        signInWithQq();
        assertSignedIn("01");
    }

    @Test
    public void weChatSignInAnswersThroughWxEntryActivity() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_wx_login).performClick();
        Intent wx = shadowOf(Application.getInstance()).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, wx).setup();
        awaitClosed(login);
        assertSignedIn("02");
    }

    @Test
    public void weiboSignInOpensTheUsersDatabase() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_sn_login).performClick();
        awaitClosed(login);
        assertSignedIn("03");
    }

    @Test
    public void aCancelledWeChatAuthOrAFailedLoginLeavesTheUserSignedOut() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_wx_login).performClick();
        Application.getInstance().sendBroadcast(new Intent(AppConstants.ACTION_WX_LOGIN_CANCEL));
        awaitClosed(login);
        assertSignedOut();
        assertTrue(BackendServer.getSignIns().isEmpty());

        BackendServer.setDown(true);
        login = openLogin();
        login.findViewById(R.id.tv_qq_login).performClick();
        awaitClosed(login);
        assertSignedOut();
    }
}
