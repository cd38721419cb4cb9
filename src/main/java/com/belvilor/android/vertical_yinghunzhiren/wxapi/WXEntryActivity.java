package com.belvilor.android.vertical_yinghunzhiren.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvilor.android.vertical_yinghunzhiren.account.auth.thirdparty.WeixinAuth;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import unnamed.AppConstants;
import unnamed.WeChatShare;

/**
 * 微信回调页面：微信授权的结果广播给WeixinAuth
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatShare.createWXApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            Intent intent;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                intent = new Intent(AppConstants.ACTION_WX_LOGIN_SUCCESS);
                intent.putExtra(WeixinAuth.EXTRA_CODE, ((SendAuth.Resp) resp).code);
                intent.putExtra(WeixinAuth.EXTRA_OPEN_ID, resp.openId);
            } else {
                intent = new Intent(AppConstants.ACTION_WX_LOGIN_CANCEL);
            }
            sendBroadcast(intent);
        }
    }
}
