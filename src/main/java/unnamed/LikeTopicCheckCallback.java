package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.belvilor.android.framework.lib.RequestListener;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.account.action.LoginAction;
import com.belvilor.android.vertical_yinghunzhiren.content.LoginContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.LoginByTopicActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.MainActivity;

/**
 * 校验用户选出的曾关注频道：通过即以返回的账号登录并进入首页
 */
public class LikeTopicCheckCallback extends RequestListener {

	final LoginByTopicActivity activity;
	final ProgressDialog dialog;

	public LikeTopicCheckCallback(LoginByTopicActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onComplete(int statusCode, String response) {
		if (activity.isFinishing()) {
			return;
		}
		if (dialog != null) {
			dialog.dismiss();
		}
		UserInfo user = statusCode == 200 && StringUtil.isNotNull(response) ? JsonUtil.fromJson(response, UserInfo.class) : null;
		if (user != null && StringUtil.isNotNull(user.uid)) {
			user.profile = StringUtil.isNull(user.last_profile) ? PrefsUtil.getProfile() : user.last_profile;
			Session.getInstance().login(user);
			LoginAction.initLoginTip();
			CommonUtil.showToast(activity, "登录成功", Toast.LENGTH_SHORT);
			Intent intent = new Intent(activity, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			LoginContent content = StringUtil.isNotNull(response) ? JsonUtil.fromJson(response, LoginContent.class) : null;
			String msg = content != null && StringUtil.isNotNull(content.message) ? content.message : "验证失败，请重新选择";
			CommonUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
		}
	}
}
