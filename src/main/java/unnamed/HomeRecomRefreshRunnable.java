/*
 * Runnable that, when run, tells the home recommendation fragment's adapter that its data changed,
 * so the list redraws from its current items.
 */
package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.HomeRecomFragment;

public class HomeRecomRefreshRunnable implements Runnable {

   final HomeRecomFragment fragment;

   public HomeRecomRefreshRunnable(HomeRecomFragment homerecomfragment) {
      super();
      fragment = homerecomfragment;
   }

   public void run() {
      HomeRecomFragment.getAdapter(fragment).notifyDataSetChanged();
   }
}
