/*
 * Base for play-screen list fragments. It adds a factory for styled header labels and requires
 * each subclass to name, through getCurrentVideo, the video to offer next.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.util.TypedValue;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;

public abstract class BasePlayFragment extends BaseAdFragment {

    /**
     * Builds a new, unattached label on each call: 10dp padding converted to pixels, a white
     * background, gray text and the mid text size. The size is given in px units because
     * getDimensionPixelSize already returns pixels, so it is not scaled a second time.
     */
    public TextView createTipView() {
        TextView tipView = new TextView(getActivity());
        int padding = ScreenUtil.dip2px(getActivity(), 10);
        tipView.setPadding(padding, padding, padding, padding);
        tipView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        tipView.setTextColor(getResources().getColor(R.color.text_color_gray));
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, WaquApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.text_size_mid));
        return tipView;
    }

    public abstract Video getCurrentVideo();
}
