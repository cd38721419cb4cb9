/*
 * Acts as the "stop" button of the mobile-network dialog: it calls setFullScreen(true) on the play
 * helper, and the video stays paused by MobileNetReceiver.
 */
package unnamed;

import android.content.DialogInterface;

import com.belvilor.android.vertical_yinghunzhiren.ui.widget.PlayView;

class StopPlayClickListener implements DialogInterface.OnClickListener {
    final MobileNetReceiver receiver;

    StopPlayClickListener(MobileNetReceiver receiver) {
        this.receiver=receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	PlayView.getPlayHelper(receiver.view).setFullScreen(true);
    }
}
