/*
 * Asks the feedback service for the number of new messages with a GET built from
 * CommonRequestParams, and at most once per day also asks for preset data. onPreExecute fills
 * params and today's key before generalUrl reads them. handleResponse stores any response that
 * contains preset data together with that day, then parses the JSON and reports through
 * FeedbackCountListener.
 */
package unnamed;

import android.os.Build;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.StringRequestWrapper;
import com.belvilor.android.framework.utils.DateUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchFeedbackCountRequest extends StringRequestWrapper {
    private String synchDay;
    private CommonRequestParams params;
    private FeedbackCountListener listener;

    @Override
    protected void onSuccess(Object result) {
        handleResponse((String) result);
    }

    public void setListener(FeedbackCountListener listener) {
        this.listener = listener;
    }

    @Override
    protected String generalUrl() {
        return ApiUrls.buildUrl(params.getParams(), ApiUrls.feedbackFetchNewCountUrl);
    }

    @Override
    protected void onError(int errorType, VolleyError error) {
    }

    protected void handleResponse(String response) {
        if (!StringUtil.isNull(response)) {
            if (response.contains("appPreset") || response.contains("videoPreset")) {
                // Saving the day here means later requests on the same day omit fetchPreset; the
                // check is a plain substring match on the raw text.
                PrefsUtil.saveCommonStringPrefs("flag_fetch_feedback_info", response);
                PrefsUtil.saveCommonStringPrefs("fb_info_synch_time", synchDay);
            }
            try {
                JSONObject j = new JSONObject(response);
                // optInt yields 0 for a missing count, so onNewCount fires only for positive
                // values, while onResponse receives every body that parses as JSON.
                int count = j.optInt("count");
                if (count > 0 && listener != null) {
                    listener.onNewCount(count);
                }
                if (listener != null) {
                    listener.onResponse(response);
                }
            } catch (JSONException e) {
                // Invalid JSON gets no callback, though the prefs above may already be saved.
                LogUtil.e(e);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        params = new CommonRequestParams();
        params.addParam("net", NetworkUtil.getNetMode());
        params.addParam("sysInfo", Build.VERSION.RELEASE);
        params.addParam("mobileInfo", Build.BRAND + "_" + Build.MODEL);
        // 同步需要日抓取一次
        synchDay = DateUtil.getYearConcatDay();
        String fbChatPrizeTime = PrefsUtil.getCommonStringPrefs("fb_info_synch_time", null);
        // Compares against the day saved in handleResponse; fetchPreset is requested when none is
        // stored or it differs from today's key.
        if (StringUtil.isNull(fbChatPrizeTime) || !fbChatPrizeTime.equals(synchDay)) {
            params.addParam("fetchPreset", "1");
        }
    }

    @Override
    protected void onAuthFailure(int optCode) {
    }
}
