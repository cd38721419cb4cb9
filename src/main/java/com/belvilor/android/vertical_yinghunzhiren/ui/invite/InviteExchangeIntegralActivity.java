/*
 * Exchange screen for invite points. It shows the available points (remain plus accept) and their
 * cash value. Tapping the account field opens InviteAccountInfoActivity for a result. The submit
 * button starts an IntegralExchangeTask, but only when no earlier task exists or the earlier one
 * reports state 1. onCreate reads the summary from the intent before building views, because
 * initViews uses it, then starts an IntegralLoadTask. The static showSummary lets outside code
 * replace the summary and refresh the figures.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;

import unnamed.IntegralExchangeTask;
import unnamed.IntegralLoadTask;
import unnamed.CommonRequestParams;
import unnamed.IntegralSummary;

/**
 * 兑换积分
 * 
 */
public class InviteExchangeIntegralActivity extends BaseActivity implements OnClickListener {

	private TextView moneyView;
	private TextView integralView;
	private TextView accountView;
	private Button submitButton;
	private IntegralSummary summary;
	private IntegralExchangeTask exchangeTask;

	/**
	 * Stores the new summary and redraws points and money. The account text is only overwritten
	 * when the summary has a non-empty account, so an account picked earlier is kept.
	 */
	public static void showSummary(InviteExchangeIntegralActivity activity, IntegralSummary summary) {
		activity.summary = summary;
		int availableIntegral = summary.remain + summary.accept;
		activity.integralView.setText(String.valueOf(availableIntegral));
		// Integer division rounds down: 250 points show "￥2", and 99 points show "￥0".
		activity.moneyView.setText("￥" + availableIntegral / 100);
		if (!TextUtils.isEmpty(summary.account)) {
			activity.accountView.setText(summary.account);
		}
	}

	public static void start(Context context, IntegralSummary summary) {
		Intent intent = new Intent(context, InviteExchangeIntegralActivity.class);
		intent.putExtra("summary", summary);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_invite_itegral_get);
		loadSummary();
		initViews();
		loadRecords();
	}

	public void loadSummary() {
		// The "summary" extra must be present, because initViews reads its fields right away.
		summary = (IntegralSummary) getIntent().getSerializableExtra("summary");
	}

	public void initViews() {
		titleBar.setNaviViewHide();
		titleBar.titleView.setText("提取奖励");
		moneyView = (TextView) findViewById(R.id.tv_money);
		integralView = (TextView) findViewById(R.id.tv_integral);
		accountView = (TextView) findViewById(R.id.tv_pay_account);
		submitButton = (Button) findViewById(R.id.btn_submit);
		int availableIntegral = summary.remain + summary.accept;
		integralView.setText(String.valueOf(availableIntegral));
		moneyView.setText("￥" + availableIntegral / 100);
		accountView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		System.out.println("result code = "+requestCode);  
		// Any returned data updates the account, whatever the result code. Leaving the form with
		// back returns no data, so the shown account stays.
		if(data != null){  
			String account = data.getStringExtra("account");  
			accountView.setText(account);  
		}  
	}  
	
	@Override
	public void onClick(View v) {
		if (accountView == v) {
			// The account view acts as a button that opens the payout form; its reply arrives in
			// onActivityResult.
			InviteAccountInfoActivity.start(this);
		} else if (submitButton == v) {
			exchangeIntegral();
		}
	}

	@Override
	public String getRefer() {
		return null;
	}
	
	private void loadRecords(){
		CommonRequestParams recordHolder = new CommonRequestParams();
		// A new IntegralLoadTask with fresh CommonRequestParams is started on each onCreate.
		IntegralLoadTask loadTask = new IntegralLoadTask(this, recordHolder);
		loadTask.execute();
	}

	private void exchangeIntegral(){
		// state 1 means the previous exchange has finished
		if(null == exchangeTask || exchangeTask.state == 1){
			// In any other state the tap is ignored, so only one exchange runs at a time. The
			// task's state field is read directly.
			exchangeTask = new IntegralExchangeTask(this, null);
			exchangeTask.start();
		}
	}
}
