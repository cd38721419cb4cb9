package unnamed;

import android.media.MediaPlayer;

import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.PreVideoView;

/**
 * 预览准备好，转给预览视图的使用者(由它开始播放)
 */
public class PreVideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final PreVideoView view;

    public PreVideoPreparedListener(PreVideoView view) {
        this.view = view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (PreVideoView.getPreparedListener(view) != null) {
            PreVideoView.getPreparedListener(view).onPrepared(mp);
        }
    }
}
