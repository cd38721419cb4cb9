package unnamed;

import android.content.DialogInterface;

import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardAdView;

/**
 * 确认关闭信息流广告：从列表中移除该广告
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final CardAdView view;

    public DeleteConfirmListener(CardAdView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (view.cardCallback != null && view.cardCallback.getItems() != null) {
            view.cardCallback.getItems().remove(view.ad);
            view.cardCallback.notifyDataSetChanged();
        }
        if (view.adCallback != null) {
            view.adCallback.decreaseAdCount();
        }
    }
}
