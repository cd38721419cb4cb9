package com.belvilor.android.vertical_yinghunzhiren;

import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.utils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host's part of the README's start command: Robolectric creates the application from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        WaquApplication app = (WaquApplication) RuntimeEnvironment.getApplication();
        System.out.println("started " + app.getPackageName() + " (" + Config.CLIENT_TAG + "), database "
                + app.getDaoSession(null).getDatabase().getPath() + ", profile " + PrefsUtil.getProfile());
    }
}
