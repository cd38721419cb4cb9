/*
 * Keeps a topic filter fragment's two topic lists in step: when one list reports a selection, the
 * other is scrolled with the same two values.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BaseTopicFilterFragment;

public class TopicFilterScrollListener implements HListItemListener {

   final BaseTopicFilterFragment fragment;

   public TopicFilterScrollListener(BaseTopicFilterFragment basetopicfilterfragment) {
      super();
      fragment = basetopicfilterfragment;
   }

   /**
    * A view that is neither of the two topic lists is ignored.
    */
   public void onItemSelected(View view, int i, int j) {
      if(view == fragment.newHeaderView.topicList) {
         fragment.layoutHeaderView.topicList.scrollTo(i, j);
      } else
      if(view == fragment.layoutHeaderView.topicList) {
         fragment.newHeaderView.topicList.scrollTo(i, j);
      }
   }
}
