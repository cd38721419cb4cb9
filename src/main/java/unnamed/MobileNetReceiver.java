/*
 * Pauses playback and asks the user whether to go on when a network broadcast arrives while the
 * screen is on, the video is playing, the device is connected without Wi-Fi, and
 * FileHelper.downloadVideo returns false for the current video's wid. It reads and writes player
 * state only through PlayView's static accessors. If the view already has a media dialog it is
 * reused. Otherwise a new one is built whose buttons go to ResumePlayClickListener and
 * StopPlayClickListener, which reach the player through this receiver's view field.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.PlayView;

/**
 * 手机网络状态监听器
 *
 */
public class MobileNetReceiver extends BroadcastReceiver {
    /**
     * Read by ResumePlayClickListener and StopPlayClickListener, so it stays package-visible.
     */
    final PlayView view;

    private MobileNetReceiver(PlayView view) {
        this.view = view;
    }

    public MobileNetReceiver(PlayView view, WaitEventClickListener tag) {
        this(view);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ScreenStateReceiver.isScreenOn(PlayView.getScreenReceiver(view)) && !NetworkUtil.isWifiAvailable() &&
        		PlayView.getVideoView(view).isPlaying() && NetworkUtil.isConnected(context)
                && !FileHelper.downloadVideo(PlayView.getCurrentVideo(view).wid)) {
        	// The time and position saved here are read back by ResumePlayClickListener, which
        	// seeks to that position and sets the start time to now minus this stored time.
        	PlayView.setWatchStartTime(view, System.currentTimeMillis());
        	PlayView.setLastPosition(view, PlayView.getVideoView(view).getCurrentPosition());
            PlayView.getVideoView(view).pause();
            if (PlayView.getMediaHelper(view) != null) {
                // Shows nothing if the dialog is already visible or the host activity is closing.
                if (!PlayView.getMediaHelper(view).isShowing() && !PlayView.getHostActivity(view).isFinishing()) {
                    PlayView.getMediaHelper(view).show();
                }
            } else {
                DialogBuilder builder = new DialogBuilder(PlayView.getHostActivity(view));
                builder.setTitle(PlayView.getHostActivity(view).getString(R.string.mobile_net_tip));
                builder.setCancelable(true);
                builder.setLeftButton("继续播放", new ResumePlayClickListener(this));
                builder.setRightButton("停止播放", new StopPlayClickListener(this));
                if (!PlayView.getHostActivity(view).isFinishing()) {
                    // The new dialog is stored on the view and read back through getMediaHelper to
                    // show it, which lets later broadcasts take the reuse branch above.
                    PlayView.setMediaDialog(view, builder.create());
                    PlayView.getMediaHelper(view).show();
                }
            }
        }
    }
}
