/*
 * Shows a watch-history video item as a card that can be edited. It adds a stop-time label built
 * from the saved playback position, and an edit check box whose visibility and checked state come
 * from the hosting activity. The view must be created with a KeptBaseActivity as its context,
 * because both constructors cast the context to that type.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.ui.KeptBaseActivity;

import unnamed.HistoryVideoClickListener;

public class CardHistoryVideoView extends CardEditVideoItemView{

	/**
	 * Host activity, cast from the constructor context; renderItem reads its editing flag and its
	 * selectedItems set on every bind.
	 */
	private KeptBaseActivity activity;

	public static KeptBaseActivity getActivity(CardHistoryVideoView view) {
		return view.activity;
	}

	public CardHistoryVideoView(Context context, String refer) {
		super(context, refer);
		// Throws ClassCastException if the context is not a KeptBaseActivity.
		this.activity = (KeptBaseActivity) context;
	}

	public CardHistoryVideoView(Context context, AttributeSet attr) {
		super(context, attr);
		this.activity = (KeptBaseActivity) context;
	}

	@Override
	protected void renderItem() {
		if (null != video) {
			bindContent();
			if (video instanceof HisVideo) {
				HisVideo hv = (HisVideo) video;
				// A position of -1 marks a video watched to the end, so the fixed finished label
				// is shown and the duration is not checked.
				if (hv.msec == -1){
					stopTimeView.setVisibility(View.VISIBLE);
					stopTimeView.setText("已看完");
				}else {
					// The label is hidden when the duration is unknown (0 or less) or the position
					// is under one second. For example, msec 500 hides it, while msec 65000 with a
					// positive duration shows it with the formatted position.
					if (hv.duration <= 0 || hv.msec < 1000) {
						stopTimeView.setVisibility(View.GONE);
					} else {
						stopTimeView.setVisibility(View.VISIBLE);
						stopTimeView.setText("观看至" + StringUtil.generateTime(hv.msec));
					}
				}
			}
			editView.setVisibility(activity.editing ? View.VISIBLE : View.GONE);
			// The checked state depends on whether the activity's selection holds this video, by
			// equals, so it is restored when the card is bound again.
			setEditChecked(activity.selectedItems.contains(video));
			editView.setOnClickListener(new HistoryVideoClickListener(this));
			bindTopic();
		}
	}
}
