/*
 * Dialog click handler that stores the chosen playback resolution index on UserCenterActivity,
 * persists it to prefs and refreshes the activity. Then it dismisses the dialog and logs an
 * analytics event carrying the chosen index.
 */
package unnamed;

import android.content.DialogInterface;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.ui.UserCenterActivity;

/**
 * 选择分辨率
 */
public class ResolutionChoiceListener implements DialogInterface.OnClickListener{
    final UserCenterActivity activity;

    public ResolutionChoiceListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Picking the item that is already selected skips saving and refresh but still dismisses
        // and logs. Index 0 saves "normal" and 1 saves "super"; any other index updates the stored
        // index but writes no pref.
        if(i != UserCenterActivity.getResolutionIndex(activity)){
            UserCenterActivity.setResolutionIndex(activity, i);
            switch (UserCenterActivity.getResolutionIndex(activity)) {
                case 0:
                    PrefsUtil.saveCommonStringPrefs("flag_play_resolution", "normal");
                    break;
                case 1:
                    PrefsUtil.saveCommonStringPrefs("flag_play_resolution", "super");
                    break;
            }
            UserCenterActivity.refreshResolution(activity);
        }
        dialogInterface.dismiss();
        Analytics.getInstance().event("esetting", "type::chru", "dto:"+i);
    }
}
