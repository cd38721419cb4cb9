/*
 * Inflates a bar into this RelativeLayout containing a back button, three action views and a
 * centred title, and exposes them as public fields for callers to configure. Only the back button
 * gets a listener here; pressing it finishes the hosting Activity. setTitleStyle switches the back
 * icon between two drawables.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.vertical_yinghunzhiren.R;

public class FadingActionBar extends RelativeLayout implements View.OnClickListener {

    public ImageButton backButton;
    public ImageButton firstAction;
    public ImageButton secondAction;
    public TextView thirdAction;
    public TextView centerTitle;

    public FadingActionBar(Context context) {
        super(context);
        initViews();
    }

    public FadingActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The TargetApi annotation only affects lint checks. This constructor performs the same setup
     * as the other two.
     */
    @TargetApi(11)
    public FadingActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.include_fading_action_bar, this);

        backButton = (ImageButton) findViewById(R.id.img_back);
        firstAction = (ImageButton) findViewById(R.id.imgbtn_fisrt_action);
        secondAction = (ImageButton) findViewById(R.id.imgbtn_second_action);
        thirdAction = (TextView) findViewById(R.id.imgbtn_third_action);
        centerTitle = (TextView) findViewById(R.id.tv_center);
        backButton.setOnClickListener(this);

        // Every instance starts in the dark style. Callers switch to the other icon with
        // setTitleStyle(false).
        setTitleStyle(true);
    }

    /**
     * true selects ic_video_play_back_nor and false selects ic_back_2. Only the back icon changes;
     * the title and action views are left alone.
     */
    public void setTitleStyle(boolean isDark){
        if(isDark){
            backButton.setImageResource(R.drawable.ic_video_play_back_nor);
        }else{
            backButton.setImageResource(R.drawable.ic_back_2);
        }
    }

    @Override
    public void onClick(View v) {
        // Unlike BaseTitleBar, there is no enabled check, so tapping back always finishes an
        // Activity context. Any other kind of context ignores the click.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }
}
