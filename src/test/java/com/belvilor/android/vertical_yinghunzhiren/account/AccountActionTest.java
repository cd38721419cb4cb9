package com.belvilor.android.vertical_yinghunzhiren.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.account.action.BindProfileAction;
import com.belvilor.android.vertical_yinghunzhiren.account.action.BindQQAction;
import com.belvilor.android.vertical_yinghunzhiren.ui.LoginActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/** Binding a QQ number and a profile for the signed-in user through AccountAction. */
@RunWith(RobolectricTestRunner.class)
public class AccountActionTest {

    @Before
    public void setUp() {
        Host.startBackend();
    }

    @After
    public void tearDown() {
        Session.getInstance().logout();
    }

    @Test
    public void bindQqAndProfileReachTheBackendAndAreKept() throws Exception {
        LoginActivityTest.signInWithQq();
        final List<String> results = new ArrayList<String>();
        AccountAction.getInstance().didBindQQ("123456", new BindQQAction.OnBindQQListener() {
            @Override
            public void onBindQQSuccess() {
                results.add("qq");
            }

            @Override
            public void onBindQQFail() {
                results.add("qq failed");
            }
        });
        AccountAction.getInstance().didProfile("general_women", new BindProfileAction.OnBindProfileListener() {
            @Override
            public void onBindProfileSuccess() {
                results.add("profile");
            }

            @Override
            public void onBindProfileFail() {
                results.add("profile failed");
            }
        });
        Host.await("both bindings", () -> results.size() == 2);
        assertTrue(results.toString(), results.contains("qq") && results.contains("profile"));
        assertEquals("general_women", BackendServer.getProfile());
    }
}
