package com.belvilor.android.vertical_yinghunzhiren.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.account.action.LoginAction;
import com.belvilor.android.vertical_yinghunzhiren.account.auth.AuthUserInfo;
import com.belvilor.android.vertical_yinghunzhiren.content.KeptVideoContent;
import com.google.gson.GsonBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** What the player tests share: the network kind, a signed-in user, a video as a card holds it, the player opened by its start method. */
public final class PlayerHost {

    private PlayerHost() {
    }

    public static void setNetwork(int type) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    public static void signIn() throws Exception {
        final UserInfo[] user = new UserInfo[1];
        new LoginAction(new AuthUserInfo(UserInfo.USER_TYPE_QQ, "qq-i9", "玩家", "", "t", "s", 0), new LoginAction.OnLoginListener() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                user[0] = userInfo;
            }

            @Override
            public void onLoginFail(int action) {
            }
        }).doAction();
        Host.await("sign-in", () -> user[0] != null);
        Session.getInstance().login(user[0]);
    }

    public static Video video(String wid) throws Exception {
        InputStream in = new URL("http://video.example/v4/video/getVideoInfo.json?wid=" + wid).openStream();
        try {
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(json, KeptVideoContent.class).videos.get(0);
        } finally {
            in.close();
        }
    }

    public static PlayActivity openById(String wid, String pid, String refer) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlayActivity.launchByIds(host, wid, pid, refer);
        return start(shadowOf(host).getNextStartedActivity());
    }

    public static PlayActivity openVideo(Video video, String refer) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlayActivity.launch(host, video, 0, refer);
        return start(shadowOf(host).getNextStartedActivity());
    }

    private static PlayActivity start(Intent intent) {
        return Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
    }
}
