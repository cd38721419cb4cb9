/*
 * Builds a tappable card for one video. The constructor inflates the layout, fills the thumbnail,
 * title, duration and play count from the Video, and registers itself as the click listener.
 * getView records an impression through the inherited logVideoEvent on every call. A tap on the
 * card opens PlayActivity with the position, the source and the inherited referCid and query.
 * Those inherited fields are read at call time, so callers must set them before getView or a tap
 * if they are to be recorded.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;

/**
 * 收藏音集样式
 * 单个视频的普通样式
 */
public class AttentionVideoCard extends CardEventBase implements View.OnClickListener {
    private Video video;
    private String source;
    private View rootView;
    protected ImageView thumbnail;
    protected TextView titleView;
    protected TextView durationView;
    protected TextView playCountView;
    private int position;
    protected String playCountFormat;

    public AttentionVideoCard(Context context, Video video, String source, int position) {
        // With a null video nothing is inflated, so rootView and every view field stay null.
        if (video != null) {
            this.video = video;
            this.context = context;
            this.source = source;
            this.position = position;

            // The format string is filled with a single argument, the filtered watch count.
            playCountFormat = WaquApplication.getInstance().getResources().getString(R.string.video_play_count_time);
            rootView = LayoutInflater.from(context).inflate(R.layout.include_card_attention_playlist_single_video, null);

            thumbnail = (ImageView) rootView.findViewById(R.id.video_list_thumbnail);
            titleView = (TextView) rootView.findViewById(R.id.video_title);
            durationView = (TextView) rootView.findViewById(R.id.tv_duration);
            playCountView = (TextView) rootView.findViewById(R.id.tv_play_count);

            rootView.setOnClickListener(this);
            ImageUtil.loadImage(this.video.imgUrl, thumbnail);
            titleView.setText(this.video.title);
            // Scales duration by 1000 as a long before formatting, so 95 becomes 95000; the long
            // literal keeps large durations from overflowing int.
            durationView.setText(StringUtil.generateTime(this.video.duration * 1000L));
            playCountView.setText(String.format(playCountFormat, CommonUtil.getFilterCount(this.video.watchCount)));
        }
    }

    private void applyTextSizes() {
        // Large text lets the title use two lines, otherwise one; requestLayout then asks for a
        // new layout pass so the changed line limit is measured.
        if (TextSizeHelper.isLargeText()) {
            titleView.setMaxLines(2);
        } else {
            titleView.setMaxLines(1);
        }
        titleView.requestLayout();
        TextSizeHelper.applyTextSize(this.titleView, R.dimen.text_size_15);
        TextSizeHelper.applyTextSize(this.durationView, R.dimen.text_size_small);
        TextSizeHelper.applyTextSize(this.playCountView, R.dimen.text_size_10);
    }

    public View getView() {
        logVideoEvent(video, video.getTopic() == null ? "" : video.getTopic().cid, source, position);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v == rootView) {
            PlayActivity.launchVideo(context, video, position, source, referCid, query);
        }
    }
}
