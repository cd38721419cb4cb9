/*
 * Acts as the "continue" button of the mobile-network dialog: it restarts the video paused by
 * MobileNetReceiver at the position that receiver saved.
 */
package unnamed;

import android.content.DialogInterface;

import com.belvilor.android.vertical_yinghunzhiren.ui.widget.PlayView;

class ResumePlayClickListener implements DialogInterface.OnClickListener {
    final MobileNetReceiver receiver;

    ResumePlayClickListener(MobileNetReceiver receiver) {
        this.receiver=receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	// The new start time is now minus the time stored at pause. For example, 1000 stored and a
    	// click at 5000 gives 4000, which is how long the pause lasted.
    	PlayView.setWatchStartTime(receiver.view, System.currentTimeMillis() - PlayView.getWatchStartTime(receiver.view));
    	PlayView.getVideoView(receiver.view).start();
    	PlayView.getVideoView(receiver.view).seekTo(PlayView.getLastPositionOf(receiver.view));
    }
}
