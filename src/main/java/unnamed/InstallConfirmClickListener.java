/*
 * Confirm handler of the install dialog. It syncs liked qudans, dismisses the dialog and installs
 * the downloaded apk. It then records the launch video and history for the package, logs
 * analytics, and closes the page when forceFinish is false.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.Video;

class InstallConfirmClickListener implements DialogInterface.OnClickListener {

   final ForceInstallManager manager;
   final Activity activity;
   final Video video;
   final String refer;
   final String type;
   final boolean forceFinish;

   InstallConfirmClickListener(ForceInstallManager manager, Activity activity, Video video, String refer,
                                      String type, boolean forceFinish) {
      super();
      this.manager = manager;
      this.activity = activity;
      this.video = video;
      this.refer = refer;
      this.type = type;
      this.forceFinish = forceFinish;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      manager.syncUserLikeQudan();
      dialog.dismiss();
      ForceInstallHelper.installDownloadedApk(activity);
      // The launch video record is written before the history export; both are written after the
      // install has been started.
      RecommHistoryWriter.getInstance().writeRecommLaunchVideo(video);
      RecommHistoryWriter.getInstance().writeRecommHistory();
      Analytics.getInstance().event("frin", "refer:" + refer, "type:" + type, "iswaqu:0");

      // forceFinish is false only for TYPE_LAUNCH. The isFinishing check skips an activity that is
      // already closing.
      if (!forceFinish && activity != null && !activity.isFinishing()) {
         activity.finish();
      }
   }
}
