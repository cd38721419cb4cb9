package unnamed;

import com.belvilor.android.framework.lib.RequestListener;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.FbMessageSessionContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.FeedbackMyPointFragment;

/**
 * 我的反馈列表(lm.json)加载回调
 */
public class FeedbackLoadCallback extends RequestListener {

    final FeedbackMyPointFragment fragment;

    public FeedbackLoadCallback(FeedbackMyPointFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onComplete(int code, String response) {
        if (!fragment.isAdded()) {
            return;
        }
        FeedbackMyPointFragment.showLoadComplete(fragment);
        FbMessageSessionContent content = null;
        if (code == 200 && !StringUtil.isNull(response)) {
            content = JsonUtil.fromJson(response, FbMessageSessionContent.class);
        }
        if (content == null) {
            FeedbackMyPointFragment.getLoadStatusView(fragment).setStatus(LoadStatus.STATUS_DATA_ERROR, "pfpoint");
            return;
        }
        FeedbackReplyAdapter adapter = FeedbackMyPointFragment.getAdapter(fragment);
        adapter.setItems(content.datas);
        adapter.notifyDataSetChanged();
        if (adapter.getCount() == 0) {
            FeedbackMyPointFragment.getLoadStatusView(fragment).setStatus(LoadStatus.STATUS_EMPTY, "pfpoint");
        }
    }
}
