/*
 * Confirm handler of the launch dialog. It syncs liked qudans, dismisses the dialog, launches the
 * package for the video and exports history. It then finishes any activity that is still alive and
 * logs analytics.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.Video;

class LaunchPlayClickListener implements DialogInterface.OnClickListener {

   final ForceInstallManager manager;
   final Activity activity;
   final Video video;
   final String refer;

   LaunchPlayClickListener(ForceInstallManager manager, Activity activity, Video video, String refer) {
      super();
      this.manager = manager;
      this.activity = activity;
      this.video = video;
      this.refer = refer;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      manager.syncUserLikeQudan();
      dialog.dismiss();
      ForceInstallHelper.launchForceApp(activity, video);
      RecommHistoryWriter.getInstance().writeRecommHistory();
      // There is no forceFinish flag here. showForceInstallDialog uses this dialog only for
      // TYPE_LAUNCH, so the page is closed whenever it is still alive.
      if (activity != null && !activity.isFinishing()) {
         activity.finish();
      }
      Analytics.getInstance().event("frin", "refer:" + refer, "iswaqu:1");
   }
}
