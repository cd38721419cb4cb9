package unnamed;

import android.support.v4.view.ViewPager;

import com.belvilor.android.vertical_yinghunzhiren.ui.FeedbackCenterActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BaseFragment;

public class FeedbackPageChangeListener implements ViewPager.OnPageChangeListener {
    final FeedbackCenterActivity activity;

    private FeedbackPageChangeListener(FeedbackCenterActivity activity) {
        this.activity = activity;
    }

    public FeedbackPageChangeListener(FeedbackCenterActivity activity, PollingReceiver pollingReceiver) {
        this(activity);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        BaseFragment[] fragments = activity.getPagerAdapter().fragments;
        for (int i = 0; i < fragments.length; i++) {
            if (i != position) {
                fragments[i].onFragmentPause();
            }
        }
        fragments[position].onFragmentResume();
    }
}
