/*
 * Broadcast receiver that refreshes a topic filter fragment's topics when a topic-change broadcast
 * for this same app arrives.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BaseTopicFilterFragment;

public class TopicFilterChangeReceiver extends BroadcastReceiver {

   final BaseTopicFilterFragment fragment;

   private TopicFilterChangeReceiver(BaseTopicFilterFragment basetopicfilterfragment) {
      super();
      fragment = basetopicfilterfragment;
   }

   /**
    * The runnable argument is ignored; it only serves to select this public constructor.
    */
   public TopicFilterChangeReceiver(BaseTopicFilterFragment basetopicfilterfragment, HideFilterHintRunnable hidefilterhintrunnable) {
      this(basetopicfilterfragment);
   }

   public void onReceive(Context context, Intent intent) {
      String s = intent.getStringExtra("package");

      // Broadcasts whose package extra differs from this app's package are ignored, as are any
      // that arrive while the host activity is finishing.
      if(context.getPackageName().equals(s) && !BaseTopicFilterFragment.getHostActivity(fragment).isFinishing()) {
         // Change types 1, 2 and 3 all trigger the same refresh; 0, the default when the extra is
         // missing, and any other value do nothing.
         switch(intent.getIntExtra("change_topic", 0)) {
         default:
            break;

         case 1: // '\001'
            BaseTopicFilterFragment.refreshTopics(fragment);
            break;

         case 2: // '\002'
            BaseTopicFilterFragment.refreshTopics(fragment);
            break;

         case 3: // '\003'
            BaseTopicFilterFragment.refreshTopics(fragment);
            break;
         }
      }
   }
}
