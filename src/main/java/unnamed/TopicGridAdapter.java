/*
 * Grid adapter that shows each Topic as a cell with an icon, a name and an optional like button,
 * and saves an LpwEvent with the adapter's refer each time a cell is built. Icon taps go to
 * TopicClickListener, and like taps go to TopicLikeClickListener, which also receives the button.
 * hideLikeButton and setClickable change how later cells behave. The context must be a
 * BaseActivity for event saving to work.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.LpwEventDao;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.LpwEvent;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;

public class TopicGridAdapter extends BaseListAdapter<Topic> {

    /**
     * Once hideLikeButton sets this it is never cleared; the button is then hidden and its liked
     * state is not queried.
     */
    private boolean likeHidden;
    String refer;
    boolean clickable = true;

    public TopicGridAdapter(Context context, String refer) {
        super(context);
        this.refer = refer;
    }

    public void hideLikeButton() {
        likeHidden = true;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        final Topic topic = items.get(position);
        itemView = inflater.inflate(R.layout.list_item_grid_topic, null);
        TextView name = (TextView) itemView.findViewById(R.id.tv_name);
        ImageView share = (ImageView) itemView.findViewById(R.id.img_share);
        TextView likeBtn = (TextView) itemView.findViewById(R.id.tv_like_btn);
        // Topics whose cid is "men", "women" or "aged" render as an expand-more cell with a fixed
        // icon. All other topics show their own name and an icon URL built from the cid.
        if ("men".equals(topic.cid) || "women".equals(topic.cid) || "aged".equals(topic.cid)) {
            ImageUtil.loadImage(R.drawable.ic_topic_more, share);
            name.setText(context.getString(R.string.expand_more));
        } else {
            name.setText(topic.name);
            ImageUtil.loadImage(String.format("http://img.video.example/topics/icon/%s.jpg", topic.cid), share, R.drawable.topic_default);
        }
        share.setOnClickListener(new TopicClickListener(this, topic));
        likeBtn.setVisibility(likeHidden ? View.GONE : View.VISIBLE);
        if (!likeHidden) {
            // Liked state is read from TopicDao each time the cell is built, so
            // notifyDataSetChanged refreshes the label and background.
            boolean liked = DaoManager.getDao(TopicDao.class).liked(topic.cid);
            likeBtn.setText(liked ? R.string.app_btn_liked : R.string.app_btn_like);
            likeBtn.setBackgroundResource(liked ? R.drawable.bg_attention_btn_sel : R.drawable.bg_attention_btn);
            likeBtn.setOnClickListener(new TopicLikeClickListener(this, topic, likeBtn));
        }
        saveLpwEvent(topic, refer);
        return itemView;
    }

    protected void saveLpwEvent(Topic topic, String refer) {
        // Called from every getView, so a new LpwEvent is created and saved each time the cell is
        // built. The cast requires the adapter's context to be a BaseActivity.
        LpwEvent lpwEvent = new LpwEvent(topic.cid, topic.hashCode(), refer, ((BaseActivity) context).getReferSeq());
        DaoManager.getDao(LpwEventDao.class).save(lpwEvent);
    }
}
