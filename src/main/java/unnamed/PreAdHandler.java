/*
 * Runs the pre-ad countdown on message 111, which reposts itself every second. While seconds
 * remain it shows the time left, with skip wording when the ad is skippable, and decrements the
 * counter; at each multiple of the ad duration it schedules message 112, which calls
 * showAdFromHandler. At zero it hides the ad container and plays from the source.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.player.PlayPreAd;

/**
 * 视频贴片广告消息处理
 */
public class PreAdHandler extends Handler {

	final PlayPreAd owner;

	public PreAdHandler(PlayPreAd owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 111:
			// 广告倒计时
			if (PlayPreAd.getRemainingSeconds(owner) > 0) {
				if(PlayPreAd.isSkippable(owner)) {
					PlayPreAd.getSkipText(owner).setText("跳过广告"+ "  " + PlayPreAd.getRemainingSeconds(owner) + "秒");
				} else {
					PlayPreAd.getSkipText(owner).setText("广告" + "  " + PlayPreAd.getRemainingSeconds(owner) +"秒");
				}
				PlayPreAd.decrementCountdown(owner);
				sendEmptyMessageDelayed(111, 1000);

				// Checked after the decrement: 11 shown becomes 10, and with a duration of 5, 10 %
				// 5 is 0, so message 112 follows a second later; a count of zero is excluded.
				if (PlayPreAd.getRemainingSeconds(owner) > 0 && (PlayPreAd.getRemainingSeconds(owner) % PlayPreAd.getAdDuration(owner) == 0)) {
					sendEmptyMessageDelayed(112, 1000);
				}
			} else {
				PlayPreAd.getAdContainer(owner).setVisibility(View.GONE);
				PlayPreAd.getPlayView(owner).playFromSource();
			}
			break;
		case 112:
			PlayPreAd.showAdFromHandler(owner, false);
			break;
		}
	}
}
