package unnamed;

import android.media.MediaPlayer;

import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.PreVideoView;

/**
 * 预览播放完成，转给预览视图的使用者
 */
public class PreVideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final PreVideoView view;

    public PreVideoCompletionListener(PreVideoView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        view.setKeepScreenOn(false);
        if (PreVideoView.getCompletionListener(view) != null) {
            PreVideoView.getCompletionListener(view).onCompletion(mp);
        }
    }
}
