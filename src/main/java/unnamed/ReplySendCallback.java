package unnamed;

import android.widget.Toast;

import com.belvilor.android.framework.lib.RequestListener;
import com.belvilor.android.framework.store.model.FbMessage;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.vertical_yinghunzhiren.ui.FeedbackSessionActivity;

/**
 * 反馈会话中回复(send.json)的发送回调：成功后把回复加到消息列表
 */
public class ReplySendCallback extends RequestListener {

    final FeedbackSessionActivity activity;
    final String content;

    public ReplySendCallback(FeedbackSessionActivity activity, String content) {
        super();
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onComplete(int code, String response) {
        FeedbackSessionActivity.setSending(activity, false);
        if (activity.isFinishing()) {
            return;
        }
        if (code == 200 && FeedbackSendCallback.isSuccess(response)) {
            FbMessage message = new FbMessage();
            message.message = content;
            message.owner = ReplyAdapter.OWNER_USER;
            message.createTime = System.currentTimeMillis();
            ReplyAdapter adapter = FeedbackSessionActivity.getReplyAdapter(activity);
            adapter.addItem(adapter.getCount(), message);
            adapter.notifyDataSetChanged();
            FeedbackSessionActivity.getReplyList(activity).setSelection(adapter.getCount() - 1);
            FeedbackSessionActivity.getReplyInput(activity).setText("");
            CommonUtil.showToast(activity, "发送成功", Toast.LENGTH_SHORT);
        } else {
            CommonUtil.showToast(activity, "发送失败，请稍后重试", Toast.LENGTH_SHORT);
        }
    }
}
