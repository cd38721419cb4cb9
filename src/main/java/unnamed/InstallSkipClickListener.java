/*
 * Cancel handler of the install dialog. It logs a skip event, dismisses the dialog, and closes the
 * activity when forceFinish is false, matching the confirm handler.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.belvilor.android.framework.analytics.Analytics;

class InstallSkipClickListener implements DialogInterface.OnClickListener {

   final String refer;
   final String type;
   final boolean forceFinish;
   final Activity activity;

   InstallSkipClickListener(String refer, String type, boolean forceFinish, Activity activity) {
      super();
      this.refer = refer;
      this.type = type;
      this.forceFinish = forceFinish;
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // The event is sent first and always; only the dismiss is skipped when dialog is null.
      Analytics.getInstance().event("friskip", "refer:" + refer, "type:" + type, "iswaqu:0");
      if (dialog != null) {
         dialog.dismiss();
      }
      if (!forceFinish && activity != null && !activity.isFinishing()) {
         activity.finish();
      }
   }
}
