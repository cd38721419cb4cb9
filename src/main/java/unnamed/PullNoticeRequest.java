/*
 * Fetches up to 10 notices and either shows a notification for the first video or hands that video
 * to a LatestVideoTipReceiver. The constructor used decides the path: the PullNoticeReceiver one
 * sets owner, while the tip one sets tipReceiver and leaves owner null. Topics in the response go
 * to TopicDbSaver.saveTopics before either path runs.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.DateUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.components.LatestVideoTipReceiver;
import com.belvilor.android.vertical_yinghunzhiren.content.PushMessageContent;

public class PullNoticeRequest extends GsonRequestWrapper {

    final PullNoticeReceiver owner;
    final Context context;
    /** 最新视频提醒：取到的第一个视频交给它提醒 */
    LatestVideoTipReceiver tipReceiver;

    PullNoticeRequest(PullNoticeReceiver owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    public PullNoticeRequest(LatestVideoTipReceiver tipReceiver, Context context) {
        // The cast selects the PullNoticeReceiver constructor; a bare null would match both
        // overloads and not compile.
        this((PullNoticeReceiver) null, context);
        this.tipReceiver = tipReceiver;
    }

    public void start() {
        start(NoticeListContent.class);
    }

    @Override
    protected void onSuccess(Object data) {
        handleNoticeList((NoticeListContent) data);
    }

    @Override
    protected String generalUrl() {
        CommonRequestParams params = new CommonRequestParams();
        // Puts size 10 into the params that ApiUrls.buildUrl combines with the endpoint.
        params.addParam("size", 10);
        return ApiUrls.buildUrl(params.getParams(), "https://api.videoapp.example/v4/user/subNoticeList.json");
    }

    @Override
    protected void onAuthFailure(int status) {

    }

    @Override
    protected void onError(int status, VolleyError error) {

    }

    protected void handleNoticeList(NoticeListContent content) {
        if (content == null) return;
        // Topics are saved only when the videos list is non-empty; a response with topics but no
        // videos stores nothing.
        if (!CommonUtil.isEmpty(content.videos)) {
            if (!CommonUtil.isEmpty(content.topics)) {
                TopicDbSaver.saveTopics(content.topics, true);
            }
            if (tipReceiver != null) {
                LatestVideoTipReceiver.dispatchTip(tipReceiver, content.videos.get(0), context);
                // Returning here keeps the tip path away from owner, which is null for tip
                // requests.
                return;
            }
            PushMessageContent contentData = new PushMessageContent();
            contentData.notifyVideo = content.videos.get(0);
            contentData.ctag = contentData.notifyVideo.ctag;
            contentData.wid = contentData.notifyVideo.wid;
            contentData.refer = "pnpv";
            // The day key is stored only when showNotification reports success.
            if (owner.showNotification(contentData, context)) {
                ActivityTracker.track(context);
                PrefsUtil.saveCommonStringPrefs(PullNoticeReceiver.PULL_NOTICE_TIME_KEY, DateUtil.getYearConcatDay());
                Analytics.getInstance().event("slv", "v:" + contentData.wid, "type:pnpv", "ctag:" + contentData.ctag);
            }
        }
    }
}
