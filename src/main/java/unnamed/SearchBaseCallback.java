/*
 * Feedback listener whose onFinish clears the search fragment's feedbackSubmitting flag once a
 * submission finishes.
 */
package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.SearchBaseFragment;

public class SearchBaseCallback implements FeedbackSentListener {

   final SearchBaseFragment fragment;

   public SearchBaseCallback(SearchBaseFragment searchbasefragment) {
      super();
      fragment = searchbasefragment;
   }

   public void onFinish() {
      fragment.feedbackSubmitting = false;
   }
}
