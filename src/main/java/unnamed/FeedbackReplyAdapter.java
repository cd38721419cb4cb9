package unnamed;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.FbMessageSession;
import com.belvilor.android.vertical_yinghunzhiren.R;

/**
 * 我的反馈列表，每项为一个反馈会话
 */
public class FeedbackReplyAdapter extends BaseListAdapter<FbMessageSession> {

    public FeedbackReplyAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.list_item_fb_session, parent, false);
        }
        FbMessageSession session = items.get(position);
        ((TextView) itemView.findViewById(R.id.tv_fb_session_content)).setText(session.message);
        ((TextView) itemView.findViewById(R.id.tv_fb_session_time)).setText(
                session.createTime > 0 ? DateFormat.format("yyyy-MM-dd HH:mm", session.createTime) : "");
        return itemView;
    }
}
