/*
 * Confirm handler of the simple prompt. It syncs liked qudans, dismisses the dialog, launches the
 * installed package for the video, exports history and logs analytics; the calling activity stays
 * open.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.Video;

class InstallPlayClickListener implements DialogInterface.OnClickListener {

   final ForceInstallManager manager;
   final Activity activity;
   final Video video;
   final String refer;
   final String type;

   InstallPlayClickListener(ForceInstallManager manager, Activity activity, Video video,
                                   String refer, String type) {
      super();
      this.manager = manager;
      this.activity = activity;
      this.video = video;
      this.refer = refer;
      this.type = type;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      manager.syncUserLikeQudan();
      dialog.dismiss();
      // Unlike the install confirm path, no launch video record is written here; the video goes
      // straight to launchForceApp.
      ForceInstallHelper.launchForceApp(activity, video);
      RecommHistoryWriter.getInstance().writeRecommHistory();
      Analytics.getInstance().event("frin", "refer:" + refer, "type:" + type, "iswaqu:1");
   }
}
