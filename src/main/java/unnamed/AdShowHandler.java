package unnamed;

import android.os.Handler;
import android.os.Message;

import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BaseAdShowFragment;

/**
 * 列表页显示后：1 刷新广告横幅并开始自动预览
 */
public class AdShowHandler extends Handler {

    public static final int MSG_SHOW = 1;

    final BaseAdShowFragment fragment;

    public AdShowHandler(BaseAdShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_SHOW && fragment.getActivity() != null) {
            fragment.updateBanner();
            if (fragment.autoPlayListView != null) {
                fragment.autoPlayListView.startAutoPlay();
            }
        }
    }
}
