// Stand-in for Umeng analytics (not on any registry): keeps no online config, so updating it does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void updateOnlineConfig(Context context) {
    }
}
