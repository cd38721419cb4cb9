/*
 * Rules screen for rewarded invites. Its single button is enabled, in the men style, only when
 * InviteCodeManager reports more than zero invites; otherwise it is disabled and gray. A tap opens
 * InviteSelectTypeActivity.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;

import unnamed.InviteCodeManager;

/**
 * 有奖邀请Activity
 * 
 */
public class InviteRuleActivity extends BaseActivity implements OnClickListener {

	private Button inviteButton;
	
	public static void start(Context context) {
		context.startActivity(new Intent(context, InviteRuleActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_invite_rule);
		initViews();
	}

	public void initViews(){
		titleBar.setNaviViewHide();
		titleBar.titleView.setText("有奖邀请");
		inviteButton = (Button) findViewById(R.id.btn_invite);
		
		// The count is read once while the views are built, so a change in the count only shows
		// once the screen is created again. Zero or less disables the button.
		if(InviteCodeManager.getInviteCount() > 0){
			inviteButton.setBackgroundResource(R.drawable.bg_btn_men);
			inviteButton.setEnabled(true);
		} else {
			inviteButton.setEnabled(false);
			inviteButton.setBackgroundResource(R.drawable.bg_btn_gray);
		}
		
		inviteButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The view is not checked, because inviteButton is the only view given this listener.
		InviteSelectTypeActivity.start(this);
	}

	@Override
	public String getRefer() {
		return null;
	}
}
