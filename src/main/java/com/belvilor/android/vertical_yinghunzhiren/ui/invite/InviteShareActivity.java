package com.belvilor.android.vertical_yinghunzhiren.ui.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.StringRequestWrapper;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;

import org.json.JSONObject;

import unnamed.ApiUrls;
import unnamed.CommonRequestParams;

/**
 * 邀请流程-生成邀请码(推荐所选的类型)并分享
 */
public class InviteShareActivity extends BaseActivity implements OnClickListener {

	private TextView codeView;
	private Button shareButton;
	private String topics;
	private String code;

	/**
	 * @param topics 类型名:话题cid,话题cid...
	 */
	public static void start(Context context, String topics) {
		Intent intent = new Intent(context, InviteShareActivity.class);
		intent.putExtra("topics", topics);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_invite_share);
		topics = getIntent().getStringExtra("topics");
		titleBar.setNaviViewHide();
		titleBar.titleView.setText("有奖邀请");
		codeView = (TextView) findViewById(R.id.tv_code);
		shareButton = (Button) findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);
		createCode();
	}

	private void createCode() {
		new StringRequestWrapper() {

			@Override
			protected String generalUrl() {
				CommonRequestParams params = new CommonRequestParams();
				params.addParam("uid", PrefsUtil.getStringPrefs("login_uid", ""));
				params.addParam("topics", topics);
				return ApiUrls.buildUrl(params.getParams(), ApiUrls.baseUrl + "v4/invite/create.json");
			}

			@Override
			protected void onSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					if (json.optBoolean("success")) {
						code = json.optString("code");
						codeView.setText(code);
						shareButton.setEnabled(true);
					} else {
						Toast.makeText(InviteShareActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					LogUtil.e(e);
				}
			}

			@Override
			protected void onError(int statusCode, VolleyError error) {
				Toast.makeText(InviteShareActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
			}

			@Override
			protected void onAuthFailure(int statusCode) {
				onError(statusCode, null);
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "我在用" + getString(R.string.app_name) + "，填写我的邀请码 " + code + " 一起看视频");
		startActivity(Intent.createChooser(intent, getString(R.string.action_share)));
	}

	@Override
	public String getRefer() {
		return null;
	}
}
