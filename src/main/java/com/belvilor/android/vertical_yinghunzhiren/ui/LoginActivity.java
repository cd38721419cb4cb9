/*
 * Offers QQ, WeChat and Sina login buttons, each of which calls ConnectionChecker.authorize with
 * the matching AuthType and this activity as the callback. On success the uid, nickname, sns and
 * logo are stored in preferences and the invite code is refreshed. Success and failure both close
 * the screen. Activity results go to the SSO and share routers before the base class sees them.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

import unnamed.AuthType;
import unnamed.ConnectionChecker;
import unnamed.LoginCallback;
import unnamed.LoginInfo;
import unnamed.ShareResultRouter;
import unnamed.SsoResultRouter;
import unnamed.InviteCodeManager;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginCallback {
    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    private TextView qqLoginView, wxLoginView, snLoginView;

    @Override
    public String getRefer() {
        // This screen reports no refer name.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layer_login);
        // Created before initViews, so the helper exists by the time any button can be clicked.
        authHelper = new ConnectionChecker();
        initViews();
    }

    private ConnectionChecker authHelper;

    public void initViews() {
        // 设置标题
        titleBar.setNaviViewHide();
        titleBar.titleView.setText(R.string.menu_login);
        qqLoginView = (TextView) findViewById(R.id.tv_qq_login);
        wxLoginView = (TextView) findViewById(R.id.tv_wx_login);
        snLoginView = (TextView) findViewById(R.id.tv_sn_login);
        qqLoginView.setOnClickListener(this);
        wxLoginView.setOnClickListener(this);
        snLoginView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Buttons are told apart by reference against the three fields set in initViews; other
        // views are ignored.
        if (view == qqLoginView) {
            authHelper.authorize(this, AuthType.QQ_AUTH, this);
        } else if (view == wxLoginView) {
            authHelper.authorize(this, AuthType.WX_AUTH, this);
        } else if (view == snLoginView) {
            authHelper.authorize(this, AuthType.SINA_AUTH, this);
        }
    }

    @Override
    public void onLoginSuccess(LoginInfo info) {
        // Each login field is saved under its own login_ key.
        PrefsUtil.saveStringPrefs("login_uid", info.uid);
        PrefsUtil.saveStringPrefs("login_nickname", info.nickname);
        PrefsUtil.saveStringPrefs("login_sns", info.sns);
        PrefsUtil.saveStringPrefs("login_logo", info.logo);

        InviteCodeManager.refresh();
        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
        // Finishing here and in onLoginFailed closes the screen after one attempt, whatever the
        // outcome.
        LoginActivity.this.finish();
    }

    @Override
    public void onLoginFailed() {
        Toast.makeText(this, "登录失败，请从新登录", Toast.LENGTH_SHORT).show();
        LoginActivity.this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both routers get the result before the base class, the SSO router first and the share
        // router second.
        SsoResultRouter.getInstance((Activity) this).handleResult(requestCode, resultCode, data);
        ShareResultRouter.getInstance((Activity) this).handleResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
