/*
 * Abstract BaseAdShowFragment whose subclasses must supply a flow-ad Video and their current
 * position, and must play at a given position.
 */
package com.belvilor.android.vertical_yinghunzhiren.player;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BaseAdShowFragment;

public abstract class AbstractRelatePlayFragment extends BaseAdShowFragment {

	public abstract Video getFlowAd();

	public abstract int getCurrentPosition();

	public abstract void playAt(int position);
}
