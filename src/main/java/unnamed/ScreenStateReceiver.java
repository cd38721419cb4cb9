/*
 * Tracks whether the screen is on from screen-on and screen-off broadcasts. On screen off it also
 * pauses the video and switches the player to portrait. MobileNetReceiver reads the flag through
 * isScreenOn and skips its prompt while the screen is off.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.belvilor.android.vertical_yinghunzhiren.ui.widget.PlayView;

/**
 * 屏幕锁屏广播
 *
 */
public class ScreenStateReceiver extends BroadcastReceiver {

    final PlayView view;
    /**
     * Starts true, so the screen counts as on until a screen-off broadcast arrives.
     */
    private boolean screenOn = true;

    private ScreenStateReceiver(PlayView view) {
        this.view = view;
    }

    public ScreenStateReceiver(PlayView view, WaitEventClickListener tag) {
        this(view);
    }
    
    public static boolean isScreenOn(ScreenStateReceiver receiver) {
    	return receiver.screenOn;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction() must not be null here. Any action other than screen on or off is ignored.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            screenOn = false;
            PlayView.getVideoView(view).pause();
            view.setOrientationMode(Configuration.ORIENTATION_PORTRAIT, false);
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            screenOn = true;
        }
    }
}
