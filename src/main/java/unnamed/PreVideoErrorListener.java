package unnamed;

import android.media.MediaPlayer;

import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.PreVideoView;

/**
 * 预览播放出错：释放播放器，转给预览视图的使用者
 */
public class PreVideoErrorListener implements MediaPlayer.OnErrorListener {

    final PreVideoView view;

    public PreVideoErrorListener(PreVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        view.release();
        if (PreVideoView.getErrorListener(view) != null) {
            return PreVideoView.getErrorListener(view).onError(mp, what, extra);
        }
        return true;
    }
}
