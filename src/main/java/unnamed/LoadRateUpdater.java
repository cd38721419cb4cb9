package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.VideoCtrlAttribute;

/**
 * 在界面线程显示预览的加载进度
 */
public class LoadRateUpdater implements Runnable {

    final VideoCtrlAttribute attribute;
    final int progress;

    public LoadRateUpdater(VideoCtrlAttribute attribute, int progress) {
        this.attribute = attribute;
        this.progress = progress;
    }

    @Override
    public void run() {
        VideoCtrlAttribute.getLoadRateView(attribute).setText(progress + "%");
    }
}
