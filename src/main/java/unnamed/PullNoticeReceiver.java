/*
 * Answers pull intents by starting a PullNoticeRequest. It does so only when
 * ForceInstallHelper.isForceAppInstalled returns false and the intent's package extra equals this
 * app's package name; a missing extra compares unequal and is skipped.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;

public class PullNoticeReceiver extends PushNotifier {

    public static final String PULL_RECEIVER_ACTION = "com.belvilor.android.vertical.WaquPullReceiver";
    /**
     * Written by PullNoticeRequest with the day key each time it shows a notification.
     */
    public static final String PULL_NOTICE_TIME_KEY = "flag_pull_notice_time";

    @Override
    public void handleIntent(Context context, Intent intent) {
        if (!ForceInstallHelper.isForceAppInstalled(WaquApplication.getInstance(), false)) {
            String packname = intent.getStringExtra("package");
            // 调用方包名相同时才处理
            if (context.getPackageName().equals(packname)) {
                startPullRequest(context);
            }
        }
    }

    private void startPullRequest(Context context) {
        PullNoticeRequest request = new PullNoticeRequest(this, context);
        request.start(NoticeListContent.class);
    }
}
