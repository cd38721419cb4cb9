package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.SearchBaseFragment;

public class SearchBaseRefreshRunnable implements Runnable {

   final SearchBaseFragment fragment;

   public SearchBaseRefreshRunnable(SearchBaseFragment searchbasefragment) {
      super();
      fragment = searchbasefragment;
   }

   public void run() {
      fragment.adapter.notifyDataSetChanged();
   }
}
