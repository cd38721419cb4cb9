package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BaseSearchfragment;

/**
 * 新的话题栏设好后，列表回到顶部，隐藏悬停的话题栏
 */
public class ListTopScrollTask implements Runnable {

    final BaseSearchfragment fragment;

    public ListTopScrollTask(BaseSearchfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.secondTopicHeaderView.setVisibility(View.GONE);
    }
}
