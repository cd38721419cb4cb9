/*
 * Shows at most one locally built notification per day for a downloaded video. Within the allowed
 * hours, it looks for the first downloaded video that has no HisVideo record with the same wid and
 * whose image is already cached, and passes that video to showNotification. The day is recorded
 * only when the notification is shown, so on a day with no suitable video, or after a failed show,
 * a later intent can try again.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.imageloader.image13.ImageLoaderUtil;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.store.dao.ZeromVideoDao;
import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.DateUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.PushMessageContent;

import java.util.Calendar;
import java.util.List;

public class LocalNoticeReceiver extends PushNotifier {

    /**
     * Holds the day key of the last day a local notice was shown.
     */
    private static final String LOCAL_NOTICE_KEY = "flag_local_notice";

    @Override
    public void handleIntent(Context context, Intent intent) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Runs only for hours 8 through 22: at 22:40 the hour is 22 and the code continues, while
        // at 23:05 it is 23 and the method returns.
        if (hour < 8 || hour > 22) {
            return;
        }
        String today = DateUtil.getYearConcatDay();
        String todayLocalNotice = PrefsUtil.getCommonStringPrefs(LOCAL_NOTICE_KEY, null);
        if (todayLocalNotice == null || !todayLocalNotice.equals(today)) {
            List<ZeromVideo> videos = DaoManager.getDao(ZeromVideoDao.class).getDownloadedList(true);
            if (!CommonUtil.isEmpty(videos)) {
                ZeromVideo targetVideo = null;
                for (ZeromVideo video : videos) {
                    // Skips any video that has a matching HisVideo row or whose image is not in
                    // the ImageLoaderUtil cache; the first video that passes both checks wins, and
                    // the loop stops there.
                    if (DaoManager.getDao(HisVideoDao.class).getForEq(HisVideo.class, "wid", video.wid) == null) {
                        if (ImageLoaderUtil.getInstance().isExistInCache(video.imgUrl)) {
                            targetVideo = video;
                            break;
                        }
                    }
                }
                if (targetVideo != null) {
                    PushMessageContent contentData = new PushMessageContent();
                    contentData.notifyVideo = targetVideo;
                    contentData.ctag = targetVideo.ctag;
                    contentData.wid = targetVideo.wid;
                    // refer "pnlv" is the same tag sent as the analytics type below.
                    contentData.refer = "pnlv";
                    if (showNotification(contentData, context)) {
                        ActivityTracker.track(context);
                        PrefsUtil.saveCommonStringPrefs(LOCAL_NOTICE_KEY, today);
                        Analytics.getInstance().event("slv", "v:" + contentData.wid, "type:pnlv", "ctag:" + contentData.ctag);
                    }
                }
            }
        }
    }
}
