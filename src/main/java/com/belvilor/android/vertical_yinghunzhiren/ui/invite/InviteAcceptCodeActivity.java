/*
 * Screen where the user types an invite code and submits it. A click first checks that the field
 * is not empty. It then starts an AcceptCodeTask, but only if no earlier task exists or the
 * earlier one reports state 1. A static accessor exposes the input field to code outside the
 * class.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;

import unnamed.AcceptCodeTask;

/**
 * 邀请码填写Activity
 * 
 */
public class InviteAcceptCodeActivity extends BaseActivity implements OnClickListener {

	private Button commitButton;
	private EditText codeInput;
	private AcceptCodeTask submitTask;

	/**
	 * Returns the activity's input field. It is null until initViews has run inside onCreate.
	 */
	public static EditText getCodeInput(InviteAcceptCodeActivity activity) {
		return activity.codeInput;
	}

	public static void start(Context context){
		context.startActivity(new Intent(context, InviteAcceptCodeActivity.class));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_invite_accept_code);
		initViews();
	}

	private void initViews() {
		codeInput = (EditText) findViewById(R.id.et_code);
		commitButton = (Button) findViewById(R.id.btn_commit);
		commitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only a truly empty field is rejected; a code of only spaces, such as " ", is not empty
		// and goes on to the task.
		if(TextUtils.isEmpty(codeInput.getText().toString())){
			Toast.makeText(this, "请输入邀请码", Toast.LENGTH_SHORT).show();
			return ;
		}
		
		// state 1 means the previous submission has finished
		if(null == submitTask || AcceptCodeTask.getState(submitTask) == 1){
			// In any other state the tap is dropped without feedback, so repeated taps during a
			// submission start no second task. A new task replaces the reference to the finished
			// one.
			submitTask = new AcceptCodeTask(this, null);
			submitTask.start();
		}
	}

	@Override
	public String getRefer() {
		return null;
	}
}
