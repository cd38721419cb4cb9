/*
 * Form for payout details: account, payee name and phone. On submit, each field is checked in turn
 * and the first empty one stops the flow with a toast. When all three are filled, the details are
 * posted on a background thread through AccountSubmitTask. The entered account is then returned to
 * the caller as a RESULT_OK extra and the screen closes.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.net.HttpRequester;
import com.belvilor.android.framework.utils.DeviceUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.AccountSubmitTask;

/**
 * 填写收款信息
 * 
 */
public class InviteAccountInfoActivity extends BaseActivity implements OnClickListener {

	private TextView accountView;
	private TextView nameView;
	private TextView phoneView;
	private Button submitButton;

	/**
	 * The context must be a BaseActivity or the cast throws. The result comes back with request
	 * code 0; InviteExchangeIntegralActivity reads it in onActivityResult.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, InviteAccountInfoActivity.class);
		((BaseActivity)context).startActivityForResult(intent,0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_invite_pay_info);

		initViews();
	}

	private void initViews() {
		titleBar.setNaviViewHide();
		titleBar.titleView.setText("填写收款信息");
		accountView = (TextView) findViewById(R.id.tv_pay_account);
		nameView = (TextView) findViewById(R.id.tv_pay_name);
		phoneView = (TextView) findViewById(R.id.tv_pay_phone);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			// Only zero length counts as missing, so text of only spaces passes these checks.
			if (accountView.getText().length() == 0) {
				Toast.makeText(this, "请填写支付宝账号", Toast.LENGTH_LONG).show();;
				return;
			}
			if (nameView.getText().length() == 0) {
				Toast.makeText(this, "请填写收款人姓名", Toast.LENGTH_LONG).show();;
				return;
			}
			if (phoneView.getText().length() == 0) {
				Toast.makeText(this, "请填写手机号", Toast.LENGTH_LONG).show();;
				return;
			}
			// The post is only started and not awaited, so the caller receives the account whether
			// or not the request later succeeds.
			submitAccountInfo();
			Intent intent = new Intent();
			intent.putExtra("account", accountView.getText().toString());
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
    }

	@Override
	public String getRefer() {
		return null;
	}
	
	/**
	 * Identifies the sender by login uid, or by MAC address when none is stored, and signs with a
	 * hash of package name, profile and timestamp. This is the same scheme the recommendation
	 * screen uses.
	 */
	private void submitAccountInfo(){
		String sid = PrefsUtil.getStringPrefs("login_uid", "");
		if(TextUtils.isEmpty(sid)){
			sid = DeviceUtil.getMacAddress();
		}
		
		String ts = String.valueOf(System.currentTimeMillis());
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", sid);
		params.put("account", accountView.getText().toString());
		params.put("uname", nameView.getText().toString());
		params.put("phone", phoneView.getText().toString());
		// The payment type is always sent as the fixed value "a".
		params.put("payType", "a");
		params.put("ts", ts);
		params.put("hash", Config.generalPbKey(Application.getInstance().getPackageName() + PrefsUtil.getProfile() + ts));

		HttpRequester hr = new HttpRequester();
		hr.setParams(params);

		AccountSubmitTask postTask = new AccountSubmitTask(this, hr);
		new Thread(postTask).start();
	}
}
