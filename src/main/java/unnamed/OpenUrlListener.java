package unnamed;

import android.content.DialogInterface;

import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.vertical_yinghunzhiren.ui.CommonWebviewActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.AdBannerView;

/**
 * 确认打开横幅广告的链接
 */
public class OpenUrlListener implements DialogInterface.OnClickListener {

    final AdBannerView view;

    public OpenUrlListener(AdBannerView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Message message = new Message();
        message.title = AdBannerView.getAdvertisement(view).desc;
        message.url = AdBannerView.getAdvertisement(view).openUrl;
        CommonWebviewActivity.launch(AdBannerView.getHostContext(view), message);
    }
}
