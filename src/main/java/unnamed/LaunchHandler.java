package unnamed;

import android.os.Handler;
import android.os.Message;

import com.belvilor.android.vertical_yinghunzhiren.ui.LaunchActivity;

/**
 * 启动页消息：104 合作方启动参数要求打开的首页标签，1 启动页结束
 */
public class LaunchHandler extends Handler {

    public static final int MSG_START_NEXT = 1;
    public static final int MSG_LAUNCH_TAB = 104;

    final LaunchActivity activity;

    public LaunchHandler(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LAUNCH_TAB:
                LaunchActivity.setTurnTab(activity, msg.arg1);
                break;
            case MSG_START_NEXT:
                activity.startNextPage();
                break;
            default:
                break;
        }
    }
}
