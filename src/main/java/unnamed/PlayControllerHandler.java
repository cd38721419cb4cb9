/*
 * Hides one of the controller's overlays per message: 3000 hides the volume layout, 3001 the
 * timing layout and 3002 the brightness layout. Callers can hide an overlay by posting one of
 * these codes, possibly delayed; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.player.PlayController;

/**
 * 全屏播放界面显示控制器的消息处理
 */
public class PlayControllerHandler extends Handler {

	final PlayController playController;

	private PlayControllerHandler (PlayController pc) {
		playController = pc;
	}

	public PlayControllerHandler (PlayController pc, PlayGestureHandler pgh) {
		this(pc);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3000:
			PlayController.getVolumeLayout(playController).setVisibility(View.GONE);
			break;
		case 3001:
			PlayController.getTimingLayout(playController).setVisibility(View.GONE);
			break;
		case 3002:
			PlayController.getBrightnessLayout(playController).setVisibility(View.GONE);
			break;
		}
	}
}
