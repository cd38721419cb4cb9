package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardLikeTopicsView;

/**
 * 喜欢的话题有变化时，重新显示卡片中的话题
 */
public class TopicChangeReceiver extends BroadcastReceiver {

    final CardLikeTopicsView view;

    public TopicChangeReceiver(CardLikeTopicsView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context.getPackageName().equals(intent.getStringExtra("package")) && view.card != null) {
            view.card.setCardTopics(DaoManager.getDao(TopicDao.class).getLikedTopics());
            view.bindTopicsData();
        }
    }
}
