package com.belvilor.android.vertical_yinghunzhiren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.SlipButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The older user center started by its intent. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

    @Before
    public void setUp() {
        Host.startBackend();
    }

    private static UserCenterActivity open() {
        return Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class)).setup().get();
    }

    private static String started(UserCenterActivity center, int row) {
        center.findViewById(row).performClick();
        return shadowOf(center).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void fetchesTheFeedbackCountWithThePresetsAndOpensHistoryAndShare() throws Exception {
        UserCenterActivity center = open();

        Host.await("feedback count", () -> PrefsUtil.getCommonStringPrefs("flag_fetch_feedback_info", "").contains("appPreset"));
        assertEquals(HistoryActivity.class.getName(), started(center, R.id.rlayout_user_history_layout));
        assertEquals(BlutoothShareActivity.class.getName(), started(center, R.id.rl_app_share));
        assertEquals(CommonWebviewActivity.class.getName(), started(center, R.id.rl_employ_people));
    }

    @Test
    public void resolutionAndMobilePlayChoicesAreKept() {
        UserCenterActivity center = open();
        center.findViewById(R.id.rl_play_resolu_change).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        center.findViewById(R.id.rl_mobile_play_video).performClick();

        assertEquals("super", PrefsUtil.getCommonStringPrefs("flag_play_resolution", ""));
        assertTrue(PrefsUtil.getCommonBooleanPrefs("flag_switch_mobile_play", false));
        UserCenterActivity again = open();
        assertEquals(again.getString(R.string.video_super_resolu),
                ((TextView) again.findViewById(R.id.tv_play_resolu_value)).getText().toString());
        assertTrue(((SlipButton) again.findViewById(R.id.sv_mobile_play_video)).isChecked());
    }
}
