/*
 * Runnable that, when run, hides the topic filter fragment's layout header view by setting its
 * visibility to GONE.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BaseTopicFilterFragment;

public class HideFilterHintRunnable implements Runnable {

   final BaseTopicFilterFragment fragment;

   public HideFilterHintRunnable(BaseTopicFilterFragment basetopicfilterfragment) {
      super();
      fragment = basetopicfilterfragment;
   }

   public void run() {
      fragment.layoutHeaderView.setVisibility(View.GONE);
   }
}
