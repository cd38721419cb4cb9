package unnamed;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.belvilor.android.framework.lib.RequestListener;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.UserContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.SetUserInfoActivity;

/**
 * 保存昵称和头像的结果: 成功时记下新的昵称和头像
 */
public class SaveInfoCallback extends RequestListener {

    private final SetUserInfoActivity activity;
    private final ProgressDialog dialog;
    private final String nickName;

    public SaveInfoCallback(SetUserInfoActivity activity, ProgressDialog dialog, String nickName) {
        this.activity = activity;
        this.dialog = dialog;
        this.nickName = nickName;
    }

    @Override
    public void onComplete(int statusCode, String response) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        UserContent content = statusCode == 200 ? JsonUtil.fromJson(response, UserContent.class) : null;
        if (content == null || !content.success) {
            String msg = content == null || StringUtil.isNull(content.msg) ? "保存失败，请稍后再试" : content.msg;
            CommonUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
            return;
        }
        User user = SetUserInfoActivity.getUser(activity);
        user.nickName = nickName;
        user.avatar = SetUserInfoActivity.getAvatarUrl(activity);
        user.saveCurrent();
        SetUserInfoActivity.setInitialGender(activity, SetUserInfoActivity.getCurrentGender(activity));
        CommonUtil.showToast(activity, "保存成功", Toast.LENGTH_SHORT);
    }
}
