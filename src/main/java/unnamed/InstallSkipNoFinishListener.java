/*
 * Cancel handler of the simple prompt. It dismisses the dialog if there is one and logs a skip
 * event, leaving the activity open.
 */
package unnamed;

import android.content.DialogInterface;

import com.belvilor.android.framework.analytics.Analytics;

class InstallSkipNoFinishListener implements DialogInterface.OnClickListener {

   final String refer;
   final String type;

   InstallSkipNoFinishListener(String refer, String type) {
      super();
      this.refer = refer;
      this.type = type;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (dialog != null) {
         dialog.dismiss();
      }
      // The trailing flag is 1 here and 0 in InstallSkipClickListener, which keeps the two prompts
      // apart in analytics.
      Analytics.getInstance().event("friskip", "refer:" + refer, "type:" + type, "iswaqu:1");
   }
}
