package unnamed;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.FbMessage;
import com.belvilor.android.framework.store.model.FbMessageSession;
import com.belvilor.android.vertical_yinghunzhiren.R;

/**
 * 反馈会话的消息列表：用户自己的消息(owner为0)靠右，客服回复靠左
 */
public class ReplyAdapter extends BaseListAdapter<FbMessage> {

    public static final int OWNER_USER = 0;

    /**
     * @param session 消息所属的会话
     */
    public ReplyAdapter(Context context, FbMessageSession session) {
        super(context);
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.list_item_fb_message, parent, false);
        }
        FbMessage message = items.get(position);
        ((LinearLayout) itemView).setGravity(message.owner == OWNER_USER ? Gravity.RIGHT : Gravity.LEFT);
        ((TextView) itemView.findViewById(R.id.tv_fb_msg_content)).setText(message.message);
        ((TextView) itemView.findViewById(R.id.tv_fb_msg_time)).setText(
                message.createTime > 0 ? DateFormat.format("yyyy-MM-dd HH:mm", message.createTime) : "");
        return itemView;
    }
}
