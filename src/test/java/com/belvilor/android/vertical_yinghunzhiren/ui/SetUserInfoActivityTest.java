package com.belvilor.android.vertical_yinghunzhiren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** The user's info and sign-out on SetUserInfoActivity, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SetUserInfoActivityTest {

    @Before
    public void setUp() {
        Host.startBackend();
    }

    @After
    public void tearDown() {
        Session.getInstance().logout();
    }

    private static SetUserInfoActivity open() {
        return Robolectric.buildActivity(SetUserInfoActivity.class,
                new Intent(Application.getInstance(), SetUserInfoActivity.class)).setup().get();
    }

    private static void save(SetUserInfoActivity screen, String nickName) {
        EditText edit = (EditText) screen.findViewById(R.id.et_user_nickName);
        edit.setText(nickName);
        screen.titleBar.actionView.performClick();
    }

    private static void awaitToast(final String text) throws Exception {
        Host.await(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newNicknameAndAvatarAreSentAndKept() throws Exception {
        LoginActivityTest.signInWithQq();
        SetUserInfoActivity screen = open();
        screen.findViewById(R.id.rlayout_women_avatar).performClick();
        save(screen, "小英雄");
        awaitToast("保存成功");

        assertEquals("小英雄", PrefsUtil.getStringPrefs("login_nickname", ""));
        assertTrue(PrefsUtil.getStringPrefs("login_avatar", "").endsWith("/ic_women.jpg"));
        SetUserInfoActivity again = open();
        assertEquals("小英雄", ((EditText) again.findViewById(R.id.et_user_nickName)).getText().toString());
        assertTrue(again.findViewById(R.id.rlayout_women_avatar).isSelected());
    }

    @Test
    public void anEmptyNicknameOrASignedOutUserIsRefused() throws Exception {
        SetUserInfoActivity screen = open();
        save(screen, "");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        save(screen, "小英雄");
        awaitToast("保存失败，请稍后再试");
        assertEquals("", PrefsUtil.getStringPrefs("login_nickname", ""));
    }

    @Test
    public void signOutClearsTheSessionAndReopensTheDefaultDatabase() throws Exception {
        LoginActivityTest.signInWithQq();
        SetUserInfoActivity screen = open();
        screen.findViewById(R.id.tv_logout).performClick();
        Host.await("sign-out", screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("", BackendServer.getSignedInUid());
        assertFalse(Session.getInstance().isLogined());
        assertEquals("sid_general_adult.db", PrefsUtil.getStoreName());
        assertEquals("sid_general_adult.db", LoginActivityTest.openDatabase());
        assertEquals("", PrefsUtil.getStringPrefs("login_uid", ""));
    }
}
