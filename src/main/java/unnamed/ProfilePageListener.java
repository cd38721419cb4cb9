package unnamed;

import android.support.v4.view.ViewPager;

/**
 * 画像页翻页监听
 */
public class ProfilePageListener extends ViewPager.SimpleOnPageChangeListener {

    public ProfilePageListener(ProfilePagerAdapter marker) {
    }
}
