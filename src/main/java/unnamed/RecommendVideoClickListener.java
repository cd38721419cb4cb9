package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardRecommendVideoView;

/**
 * 点击推荐视频的画面：与点击卡片相同，停止预览并播放
 */
public class RecommendVideoClickListener implements View.OnClickListener {

    final CardRecommendVideoView view;

    public RecommendVideoClickListener(CardRecommendVideoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onClick(view);
    }
}
