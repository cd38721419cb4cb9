package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.ShareView;

/**
 * 点击分享面板外的区域，收起分享面板
 */
public class ShareContentClickListener implements View.OnClickListener {

	final ShareView shareView;

	public ShareContentClickListener(ShareView shareView) {
		this.shareView = shareView;
	}

	@Override
	public void onClick(View v) {
		shareView.hide();
	}
}
