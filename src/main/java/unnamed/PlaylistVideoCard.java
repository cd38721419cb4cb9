/*
 * Presents a playlist as a single-video card. The constructor inflates the layout, shows the
 * playlist name, a cover and the first video's title, shows or hides a new mark, and sets text
 * sizes. getView logs a playlist impression, and a tap on the card or its cover opens the
 * playlist's detail screen. editMask and editButton are public so code holding the card can reach
 * those views; this class only looks them up.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayListDetailActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopPlayListDetailActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.UserRecommendActivity;

/**
 * 单个视频点赞音集
 *
 */
public class PlaylistVideoCard extends CardEventBase implements View.OnClickListener {

    private PlayList playlist;

    private String source;

    private ImageView thumbnail;

    private ImageView newFlag;

    private TextView flagView;

    private TextView titleView;

    private TextView firstVideoTitle;

    private View rootView;

    private int position;

    public View editMask;
    public ImageView editButton;

    public PlaylistVideoCard(Context context, PlayList p, String source, int position) {
        playlist = p;
        this.context = context;
        this.source = source;
        this.position = position;

        rootView = LayoutInflater.from(context).inflate(R.layout.include_card_playlist_single_video, null);

        thumbnail = (ImageView) rootView.findViewById(R.id.iv_pl_video);
        newFlag = (ImageView) rootView.findViewById(R.id.img_playlist_new_flag);
        flagView = (TextView) rootView.findViewById(R.id.tv_playlist_flag);
        titleView = (TextView) rootView.findViewById(R.id.playlist_title);
        firstVideoTitle = (TextView) rootView.findViewById(R.id.video_title_0);

        editMask = rootView.findViewById(R.id.v_edit_model);
        editButton = (ImageView) rootView.findViewById(R.id.img_edit);

        titleView.setText(playlist.name);
        // The cover and first title are set only when the list is non-empty and its first entry is
        // not null; otherwise both keep the layout defaults. The cover prefers playlist.image and
        // uses the first video's image when StringUtil.isNull reports that image missing.
        if (!CommonUtil.isEmpty(playlist.videos) && playlist.videos.get(0) != null) {
            ImageUtil.loadImage(StringUtil.isNull(playlist.image) ? playlist.videos.get(0).imgUrl : playlist.image, thumbnail);
            firstVideoTitle.setText("• " + playlist.videos.get(0).title);
        }
        // updateSign decides whether the new mark is shown; when it is false the mark is removed
        // from layout with GONE.
        if (playlist.updateSign) {
            ImageUtil.loadImage(R.drawable.ic_new, newFlag);
            newFlag.setVisibility(View.VISIBLE);
        } else {
            newFlag.setVisibility(View.GONE);
        }

        rootView.setOnClickListener(this);
        thumbnail.setOnClickListener(this);

        applyTextSizes();
    }

    private void applyTextSizes() {
        TextSizeHelper.applyTextSize(this.titleView, R.dimen.text_size_mid);
        TextSizeHelper.applyTextSize(this.firstVideoTitle, R.dimen.text_size_small);
        // This class sets no text on flagView, only its size.
        TextSizeHelper.applyTextSize(this.flagView, R.dimen.text_size_10);
    }

    public View getView() {
        logPlaylistEvent(playlist, source, position);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v == rootView || v == thumbnail) {
            // Inside UserRecommendActivity, that activity's cid is passed on as the refer value;
            // elsewhere an empty string is passed. Type 2 picks TopPlayListDetailActivity and
            // other types pick PlayListDetailActivity.
            if (this.context instanceof UserRecommendActivity){
                if (playlist.type==2){
                    TopPlayListDetailActivity.start(context,playlist,source,((UserRecommendActivity)context).getCid());
                }else {
                    PlayListDetailActivity.start(context, playlist, source,((UserRecommendActivity)context).getCid());
                }
            }else {
                if (playlist.type==2){
                    TopPlayListDetailActivity.start(context,playlist,source,"");
                }else {
                    PlayListDetailActivity.start(context, playlist, source,"");
                }
            }
        }
    }
}
