package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.belvilor.android.framework.lib.RequestListener;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.FeedbackDao;
import com.belvilor.android.framework.store.model.Feedback;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.ui.FeedbackActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 意见反馈(send.json)发送回调：成功关闭页面，失败存为待上传反馈(FeedbackManager上传)
 */
public class FeedbackSendCallback extends RequestListener {

    final FeedbackActivity activity;
    final String content;
    final String contact;

    public FeedbackSendCallback(FeedbackActivity activity, String content, String contact) {
        super();
        this.activity = activity;
        this.content = content;
        this.contact = contact;
    }

    @Override
    public void onComplete(int code, String response) {
        if (code == 200 && isSuccess(response)) {
            CommonUtil.showToast(activity, "发送成功，多谢您的反馈!", Toast.LENGTH_SHORT);
        } else {
            Feedback feedback = new Feedback();
            feedback.info = content;
            feedback.contact = contact;
            feedback.pageSource = activity.getRefer();
            List<String> presetInfos = FeedbackActivity.getPresetInfos(activity);
            if (!CommonUtil.isEmpty(presetInfos)) {
                feedback.preInfoIds = StringUtil.join(presetInfos.toArray(), ",");
            }
            DaoManager.getDao(FeedbackDao.class).save(feedback);
            CommonUtil.showToast(activity, "网络异常，反馈将稍后发送", Toast.LENGTH_SHORT);
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    static boolean isSuccess(String response) {
        if (StringUtil.isNull(response)) {
            return false;
        }
        try {
            return new JSONObject(response).optBoolean("success");
        } catch (JSONException e) {
            return false;
        }
    }
}
