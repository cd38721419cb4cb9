package unnamed;

import android.os.AsyncTask;

import com.belvilor.android.framework.download.PreviewDownloader;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.PreVideoView;

/**
 * 下载视频(或广告)的预览，完成后由预览视图开始播放
 */
public class PreviewLoadTask extends AsyncTask<Void, Void, Boolean> {

    private final PreVideoView view;
    private final Video video;
    private final String filePath;

    public PreviewLoadTask(PreVideoView view, Video video) {
        this.view = view;
        this.video = video;
        this.filePath = StringUtil.isNull(video.adUrl) ? FileHelper.getPreviewDir() + video.wid
                : FileHelper.getAdPreviewDir() + CommonUtil.getMd5String(video.preview);
    }

    public String getPreviewUrl() {
        return video.preview;
    }

    public boolean isRunning() {
        return getStatus() == Status.RUNNING && !isCancelled();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return PreviewDownloader.download(video.preview, filePath, PreVideoView.getProgressListener(view));
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            view.setVideoPath(filePath);
            if (view.isAvailable()) {
                PreVideoView.openVideo(view);
            }
        }
    }
}
