/*
 * Turns an epoch-millisecond timestamp string into a relative-time label in Chinese, such as
 * minutes, hours or days ago.
 */
package unnamed;

import android.text.TextUtils;

import com.belvilor.android.framework.utils.LogUtil;

public class TimeAgoUtil {
    public static final long SECOND_MS = 1000;
    public static final long MINUTE_MS = 60 * SECOND_MS;
    public static final long HOUR_MS = 60 * MINUTE_MS;
    public static final long DAY_MS = 24 * HOUR_MS;
    public static final long WEEK_MS = 7 * DAY_MS;
    /**
     * Months count as 30 days and years as 12 such months, i.e. 360 days.
     */
    public static final long MONTH_MS = 30 * DAY_MS;
    public static final long YEAR_MS = 12 * MONTH_MS;

    /**
     * 转换日期显示格式(刚刚，3小时前)
     */
    public static String formatTimeAgo(String curTime) {
        String ret = null;
        try {
            // An empty or "0" timestamp gets the one-year-ago label; a future time, a parse
            // failure or a gap under a minute gets the just-now label.
            if (TextUtils.isEmpty(curTime) || "0".equals(curTime)) {
                ret = "1年前";
            } else {
                long diff = System.currentTimeMillis() - Long.parseLong(curTime);
                if (diff < 0) {
                    ret = "刚刚";
                } else if (diff / YEAR_MS > 0) {
                    ret = diff / YEAR_MS + "年前";
                } else if (diff / MONTH_MS > 0) {
                    ret = diff / MONTH_MS + "月前";
                } else if (diff / WEEK_MS > 0) {
                    ret = diff / WEEK_MS + "星期前";
                } else if (diff / DAY_MS > 0) {
                    ret = diff / DAY_MS + "天前";
                } else if (diff / HOUR_MS > 0) {
                    ret = diff / HOUR_MS + "小时前";
                } else if (diff / MINUTE_MS > 0) {
                    ret = diff / MINUTE_MS + "分钟前";
                } else {
                    ret = "刚刚";
                }
            }
        } catch (Exception e) {
            ret = "刚刚";
            LogUtil.e(e);
        }
        return ret;
    }
}
