/*
 * Runnable that, when run, hides the search fragment's cover topic header view by setting its
 * visibility to GONE.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.SearchBaseFragment;

public class SearchBaseHideRunnable implements Runnable {

   final SearchBaseFragment fragment;

   public SearchBaseHideRunnable(SearchBaseFragment searchbasefragment) {
      super();
      fragment = searchbasefragment;
   }

   public void run() {
      fragment.coverTopicHeaderView.setVisibility(View.GONE);
   }
}
