/*
 * Runnable that, when run, sets the topic filter fragment's layout header view to GONE, the same
 * action HideFilterHintRunnable takes on that field.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BaseTopicFilterFragment;

public class HideFilterLoadingRunnable implements Runnable {

   final BaseTopicFilterFragment fragment;

   public HideFilterLoadingRunnable(BaseTopicFilterFragment basetopicfilterfragment) {
      super();
      fragment = basetopicfilterfragment;
   }

   public void run() {
      fragment.layoutHeaderView.setVisibility(View.GONE);
   }
}
