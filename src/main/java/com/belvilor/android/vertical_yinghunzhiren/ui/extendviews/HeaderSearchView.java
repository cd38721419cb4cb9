/*
 * A LinearLayout that inflates layer_header_search into itself from both constructors and adds no
 * behaviour of its own. Click handling is set by the view that hosts it.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.belvilor.android.vertical_yinghunzhiren.R;

public class HeaderSearchView extends LinearLayout {

    public HeaderSearchView(Context context) {
        super(context);
        init();
    }

    public HeaderSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layer_header_search,
                this);
    }
}
