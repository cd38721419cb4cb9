package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;

/**
 * 播放页在前台时，列表不自动播放预览
 */
public class AutoPlayGuard {

    public static boolean isBlocked() {
        return WaquApplication.getInstance().getTopActivity() instanceof PlayActivity;
    }
}
