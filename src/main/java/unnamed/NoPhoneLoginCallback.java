package unnamed;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.belvilor.android.framework.lib.RequestListener;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.LoginContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.LoginByTopicActivity;

/**
 * 无手机验证登录：取回供用户辨认的频道，打开选择频道层
 */
public class NoPhoneLoginCallback extends RequestListener {

	final LoginByTopicActivity activity;
	final ProgressDialog dialog;

	public NoPhoneLoginCallback(LoginByTopicActivity activity, ProgressDialog dialog) {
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
		LoginContent content = statusCode == 200 && StringUtil.isNotNull(response) ? JsonUtil.fromJson(response, LoginContent.class) : null;
		if (content != null && content.status && !CommonUtil.isEmpty(content.topics)) {
			LoginByTopicActivity.setTopics(activity, content.topics);
			LoginByTopicActivity.openTopicLayer(activity);
		} else {
			String msg = content != null && StringUtil.isNotNull(content.message) ? content.message : "数据加载失败，请稍后重试";
			CommonUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
		}
	}
}
