/*
 * Handles push intents according to their action extra: one action carries a message payload and
 * the other carries a client id. A payload is acknowledged with sendFeedbackMessage, parsed as
 * PushMessageContent and shown either as a video notification or, through showLegacyNotification,
 * as an action notification. A client id is saved and sent through PushBindRequest. Nothing runs
 * when ForceInstallHelper.isForceAppInstalled returns true.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.content.PushMessageContent;

public class PushMessageReceiver extends PushNotifier {

    @Override
    public void handleIntent(Context context, Intent intent) {
        if (!ForceInstallHelper.isForceAppInstalled(WaquApplication.getInstance(), false)) {
            Bundle bundle = intent.getExtras();
            switch (bundle.getInt("action")) {
                // Action 10001 brings a taskid, a messageid and a byte payload; the feedback is
                // sent before the payload is checked, so it goes out even when the payload is
                // null.
                case 10001:
                    String taskid = bundle.getString("taskid");
                    byte[] payload = bundle.getByteArray("payload");
                    String messageid = bundle.getString("messageid");
                    // messageid 为推送消息的唯一标识，如需回执调用该方法
                    boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid,
                            90001);
                    LogUtil.d("第三方回执接口调用: " + (result ? "成功" : "失败"));
                    if (payload != null) {
                        // new String(byte[]) decodes the bytes with the platform default charset.
                        String data = new String(payload);
                        LogUtil.d("-----------receiver data: " + data);
                        PushMessageContent contentData = JsonUtil.fromJson(data, PushMessageContent.class);
                        if (contentData != null) {
                            // refer becomes the type as text, so a type 2 push carries refer "2"
                            // into the notification.
                            contentData.refer = String.valueOf(contentData.type);
                            // Type 1 goes to handleVideoPush and type 2 to handleActionPush; other
                            // types show nothing.
                            switch (contentData.type) {
                                case 1:
                                    handleVideoPush(contentData, context);
                                    break;
                                case 2:
                                    handleActionPush(contentData, context);
                                default:
                                    break;
                            }
                        }
                    }
                    break;
                case 10002:
                    String cid = bundle.getString("clientid");
                    LogUtil.d("-----------------cid: " + cid);
                    // The client id is stored under push_bind_cid_value and bound only when
                    // StringUtil.isNotNull accepts it.
                    if (StringUtil.isNotNull(cid)) {
                        PrefsUtil.saveCommonStringPrefs("push_bind_cid_value", cid);
                        PushBindRequest pbRequest = new PushBindRequest(cid);
                        pbRequest.start();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Needs a non-null wid; the view is tracked and logged only when the notification is actually
     * shown.
     */
    private void handleVideoPush(PushMessageContent contentData, Context context) {
        if (contentData.wid != null) {
            if (showNotification(contentData, context)) {
                ActivityTracker.track(context);
                Analytics.getInstance().event("slv", "type:" + contentData.type, "ctag:" + contentData.ctag, "v:" + contentData.wid);
            }
        }
    }

    /**
     * Needs both actionUrl and actionId; analytics logs actionId as the v field in place of wid.
     */
    private void handleActionPush(PushMessageContent contentData, Context context) {
        if (contentData.actionUrl != null && contentData.actionId != null) {
            if (showLegacyNotification(contentData, context)) {
                ActivityTracker.track(context);
                Analytics.getInstance().event("slv", "type:" + contentData.type, "ctag:" + contentData.ctag, "v:" + contentData.actionId);
            }
        }
    }
}
