package unnamed;

import android.content.DialogInterface;

import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.vertical_yinghunzhiren.ui.CommonWebviewActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardAdView;

/**
 * 确认打开信息流广告的链接
 */
public class OpenUrlConfirmListener implements DialogInterface.OnClickListener {

    final CardAdView view;

    public OpenUrlConfirmListener(CardAdView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Message message = new Message();
        message.title = view.ad.desc;
        message.url = view.ad.openUrl;
        CommonWebviewActivity.launch(view.getContext(), message);
    }
}
