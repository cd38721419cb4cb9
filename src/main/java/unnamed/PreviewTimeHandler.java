package unnamed;

import android.os.Handler;
import android.os.Message;

import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.AutoPlayListView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.VideoCtrlAttribute;

/**
 * 预览倒计时：每秒刷新剩余秒数，到时结束预览
 */
public class PreviewTimeHandler extends Handler {

    final AutoPlayListView listView;

    public PreviewTimeHandler(AutoPlayListView listView) {
        this.listView = listView;
    }

    @Override
    public void handleMessage(Message msg) {
        int count = (Integer) msg.obj;
        if (count <= 0) {
            listView.onCompletion(null);
            return;
        }
        VideoCtrlAttribute ctrlAttribute = AutoPlayListView.getCtrlAttribute(listView, AutoPlayListView.getPosition(listView));
        if (ctrlAttribute != null) {
            ctrlAttribute.setPreviewTimeCount(String.valueOf(count));
        }
        sendMessageDelayed(obtainMessage(0, count - 1), 1000);
    }
}
