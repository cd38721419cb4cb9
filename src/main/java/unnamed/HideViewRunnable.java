/*
 * When run, hides the filter tip layout of the fragment it was built with, setting it to GONE so
 * it also stops taking layout space.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.UserAttentionUpdateFragment;

public class HideViewRunnable implements Runnable {
    final UserAttentionUpdateFragment updateFragment;

    public HideViewRunnable(UserAttentionUpdateFragment updateFragment) {
        this.updateFragment = updateFragment;
    }

    @Override
    public void run() {
        UserAttentionUpdateFragment.getFilterTipLayout(updateFragment).setVisibility(View.GONE);
    }
}
