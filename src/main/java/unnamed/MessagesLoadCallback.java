package unnamed;

import com.belvilor.android.framework.lib.RequestListener;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.FbMessageContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.FeedbackSessionActivity;

/**
 * 反馈会话消息(user_msg.json)加载回调
 */
public class MessagesLoadCallback extends RequestListener {

    final FeedbackSessionActivity activity;

    public MessagesLoadCallback(FeedbackSessionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onComplete(int code, String response) {
        if (activity.isFinishing()) {
            return;
        }
        FeedbackSessionActivity.showLoadComplete(activity);
        FbMessageContent content = null;
        if (code == 200 && !StringUtil.isNull(response)) {
            content = JsonUtil.fromJson(response, FbMessageContent.class);
        }
        if (content == null) {
            FeedbackSessionActivity.getLoadStatusView(activity).setStatus(LoadStatus.STATUS_DATA_ERROR, activity.getRefer());
            return;
        }
        ReplyAdapter adapter = FeedbackSessionActivity.getReplyAdapter(activity);
        adapter.setItems(content.datas);
        adapter.notifyDataSetChanged();
        FeedbackSessionActivity.getReplyList(activity).setSelection(adapter.getCount() - 1);
    }
}
