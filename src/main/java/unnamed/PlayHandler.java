/*
 * Handles player UI messages keyed by msg.what for a PlayActivity held through WeakHandler. It
 * does nothing once the activity is gone or finishing, or has no playHelper or play view. Some
 * cases post follow-ups to this same handler: 107 shows album info and hides it with 108 after
 * five seconds, and 104 shows the switch tip and hides it with 105 after three seconds. 106
 * repeats every second while the video is not playing. The error cases 100 and 110 end that 106
 * loop and clear the rate text.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.os.Message;
import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.PlayView;

import java.util.Random;

/**
 * 消息处理
 *
 */
public class PlayHandler extends WeakHandler<PlayActivity> {

    public PlayHandler(PlayActivity bindObj) {
        super(bindObj);
    }

    @Override
    public void handleMessage(Message msg) {
        PlayActivity activity = get();
        // get() returns null once the weakly held activity has been collected.
        if (activity != null && activity.playHelper != null && !activity.isFinishing()) {
            PlayView currentView = activity.playHelper.getPlayView();
            if (currentView == null) {
                return;
            }
        	
            switch (msg.what) {
                case 107:// 展示专辑信息
                    currentView.topicView.setVideo(PlayView.getCurrentVideo(currentView), currentView);
                    sendEmptyMessageDelayed(108, 5 * 1000);
                    break;
                case 108:// 隐藏专辑信息
                    if (currentView.topicView.getVisibility() == View.VISIBLE) {
                        currentView.topicView.setVisibility(View.GONE);
                    }
                    break;
                case 109:// 隐藏文件信息
                    currentView.videoFileName.setVisibility(View.GONE);
                    break;
                case 101:// 开始播放
                    currentView.handleOnlineUrls(msg);
                    break;
                case 100:// 展示错误信息
                    // msg.obj must hold an Integer, because the cast unboxes it. The second
                    // argument is false here and true in case 110, the unsupported-error case.
                    currentView.showErrorDialog((int)msg.obj, false);
                    removeMessages(106);
                    PlayView.getLoadRateText(currentView).setText("");
                    break;
                case 110://展示不支持的错误信息
                    currentView.showErrorDialog((int)msg.obj, true);
                    removeMessages(106);
                    PlayView.getLoadRateText(currentView).setText("");
                    break;
                case 102:// 切换清晰度
                    if (!PlayView.getVideoView(currentView).isPlaying()) {
                        currentView.tryNextUrl();
                    }
                    break;
                case 103:// 恢复默认方向
                    // Drops any other queued 103 so the orientation reset is not applied again.
                    removeMessages(103);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    break;
                case 104:// 显示切换提示
                    if (!PlayView.getVideoView(currentView).isPlaying()) {
                    	// The tip appears only while the video is not playing and the controls
                    	// report the "super" resolution.
                    	if ("super".equals(PlayView.getControls(currentView).getResolution())) {
                    		PlayView.getSwitchTip(currentView).setVisibility(View.VISIBLE);
                            sendEmptyMessageDelayed(105, 3 * 1000);
                    	}
                    }
                    break;
                case 105:// 隐藏切换提示
                    if (PlayView.getSwitchTip(currentView).getVisibility() == View.VISIBLE) {
                    	PlayView.getSwitchTip(currentView).setVisibility(View.GONE);
                    }
                    break;
                case 106:// 缓冲状态
                    if (PlayView.getVideoView(currentView).isPlaying()) {
                        removeMessages(106);
                    } else {
                    	// Shows a random whole number from 0 to 9 followed by k/s, for example
                    	// 7k/s. It is redrawn every second until playback starts, when the pending
                    	// 106 is removed.
                    	PlayView.getLoadRateText(currentView).setText((new Random().nextInt(10) + "k/s"));
                        sendEmptyMessageDelayed(106, 1000);
                    }
                    break;
            }
        }
    }
}
