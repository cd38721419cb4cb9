package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvilor.android.vertical_yinghunzhiren.ui.FeedbackCenterActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.FeedbackMyPointFragment;

/**
 * 反馈中心打开时轮询到新回复(action_fb_center_polling)，刷新我的反馈列表
 */
public class PollingReceiver extends BroadcastReceiver {

    final FeedbackCenterActivity activity;

    private PollingReceiver(FeedbackCenterActivity activity) {
        super();
        this.activity = activity;
    }

    public PollingReceiver(FeedbackCenterActivity activity, FeedbackPageChangeListener listener) {
        this(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context.getPackageName().equals(intent.getStringExtra("package")) && !activity.isFinishing()) {
            ((FeedbackMyPointFragment) activity.getPagerAdapter().fragments[0]).loadFeedback();
        }
    }
}
