/*
 * Abstract base for tab screens, adding a refresh hook, a tab-switch flag that is enabled by
 * default, and a two-second back-press gate.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

public abstract class BaseTabActivity extends BaseActivity {
    public long lastBackPressTime;

    public abstract void refreshTab();

    public boolean isTabSwitchEnabled() {
        return true;
    }

    public boolean checkBackPressInterval() {
        // A press is accepted, and its time recorded, only when more than 2000 ms have passed
        // since the last accepted one; presses 1500 ms apart give false.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }
}
