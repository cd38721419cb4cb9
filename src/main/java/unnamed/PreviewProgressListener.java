package unnamed;

import com.belvilor.android.framework.download.PreviewDownloader;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.AutoPlayListView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.VideoCtrlAttribute;

/**
 * 预览下载进度显示在列表项上
 */
public class PreviewProgressListener implements PreviewDownloader.OnRreviewDownloadProgress {

    final AutoPlayListView listView;
    final VideoCtrlAttribute ctrlAttribute;

    public PreviewProgressListener(AutoPlayListView listView, VideoCtrlAttribute ctrlAttribute) {
        this.listView = listView;
        this.ctrlAttribute = ctrlAttribute;
    }

    @Override
    public void onProgress(int progress) {
        if (ctrlAttribute != null) {
            ctrlAttribute.updateLoadRate(progress);
        }
    }
}
