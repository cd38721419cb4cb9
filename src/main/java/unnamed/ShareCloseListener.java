package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.BlutoothShareActivity;

public class ShareCloseListener implements View.OnClickListener {

	final BlutoothShareActivity activity;

	public ShareCloseListener(BlutoothShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BlutoothShareActivity.closeActivity(activity);
	}
}
