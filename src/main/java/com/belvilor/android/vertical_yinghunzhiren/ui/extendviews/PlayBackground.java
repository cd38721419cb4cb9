/*
 * Decorative playback background that inflates its layout and fills its left and right images with
 * two fixed drawables through the shared ImageLoaderUtil instance.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvilor.android.framework.imageloader.image13.ImageLoaderUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

/**
 * 播放背景view
 */
public class PlayBackground extends RelativeLayout {
    public PlayBackground(Context context) {
        super(context);
        initView();
    }

    public PlayBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PlayBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PlayBackground(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Every constructor ends here, so the images are requested as soon as the view is built,
     * whether from code or from XML. The loader is given resource ids rather than URLs.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.include_play_background, this);
        // These are locals only; the view keeps no references to them, so the images cannot be
        // swapped after construction.
        ImageView left = (ImageView) findViewById(R.id.img_play_left);
        ImageView right = (ImageView) findViewById(R.id.img_play_right);
        ImageLoaderUtil.getInstance().loadImage(R.drawable.bg_play_left, left);
        ImageLoaderUtil.getInstance().loadImage(R.drawable.bg_play_right, right);
    }
}
