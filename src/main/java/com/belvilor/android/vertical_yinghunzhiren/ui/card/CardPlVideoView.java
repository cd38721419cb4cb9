/*
 * Builds a card that stacks either the user's playlists or a list of videos inside one content
 * layout. The card's ct value chooses which list is used. Each item is followed by a thin divider
 * except the last, and a trailing "all" link is added when the list reaches the configured size.
 * After binding, a card event is saved with a topic cid taken from the hosting topic screen, or
 * else from the card itself.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent.Card;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.TopicView;

import java.util.List;

import unnamed.PlaylistVideoCard;
import unnamed.ServiceConfigRequest;
import unnamed.TopicBarItem;
import unnamed.VideoCard;

public class CardPlVideoView extends AbstractCard<Card> {

    private RelativeLayout titleLayout;
    private LinearLayout contentLayout;
    private TopicView topicView;
    /**
     * Built once in initViews, and its text view is appended to the content layout only when
     * useMore is set during a bind.
     */
    private TopicBarItem moreView;
    private boolean useMore;
    private int padding;

    public CardPlVideoView(Context context, String referPage) {
        super(context, referPage);
        initViews();
    }

    public CardPlVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CardPlVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.list_item_card_video_playlist, this);
        topicView = (TopicView) findViewById(R.id.topicview);
        titleLayout = (RelativeLayout) findViewById(R.id.ll_title);
        contentLayout = (LinearLayout) findViewById(R.id.ll_context);
        moreView = new TopicBarItem(activity);
        // Left and right margin of every divider, read once from the global padding dimension.
        padding = (int) getContext().getResources().getDimension(R.dimen.global_padding);
    }

    public void setUseMore(boolean useMore) {
        this.useMore = useMore;
    }

    public boolean isUseMore() {
        return this.useMore;
    }

    @Override
    public void setCardContent(Card content, int position, ViewGroup parent) {
        if (null != content) {
            this.card = content;
            // The refer must be set before bindContent, which builds the child cards that use the
            // stat page.
            topicView.setSourceRefer(getStatPage());
            bindContent(position);

            //保存播放列表的专题事件
            String cid = "";
            // On the topic home screen, the screen's current topic decides the cid. Elsewhere the
            // card's own topic decides it, or "" when the card has none.
            if (getContext() instanceof TopicHomeActivity)
                cid = ((TopicHomeActivity)getContext()).getCurrentTopic().cid;
            else
                cid = card.topic == null ? "" : card.topic.cid;
            saveCardEvent(position, cid);
        }
    }

    private void bindContent(int position) {
        // Every bind starts by clearing children, the more flag and the topic view, so nothing
        // from an earlier card remains.
        contentLayout.removeAllViews();
        setUseMore(false);
        topicView.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.topic_title)).setText(card.title);

        // Only applies when ct is "mplc" and there is at least one playlist. The title set above
        // is then replaced by the string resource.
        if (!CommonUtil.isEmpty(card.playlists) && "mplc".equals(card.ct)) {//我的播单
            ((TextView)findViewById(R.id.topic_title)).setText(R.string.menu_kept_playlist);
            for (int i = 0; i < card.playlists.size(); i++) {
                PlayList pl = card.playlists.get(i);
                // Playlists with no videos are skipped. Query and refer fields are copied so that
                // each child card reports the same context as this card.
                if (!CommonUtil.isEmpty(pl.videos)) {
                    PlaylistVideoCard plv = new PlaylistVideoCard(getContext(), pl, getStatPage(), i);
                    plv.query = this.query;
                    plv.referWid = this.referWid;
                    plv.referCid = this.referCid;
                    contentLayout.addView(plv.getView());
                    if (i != card.playlists.size() - 1) {
                        contentLayout.addView(createDividerView(padding, 0, padding, 0));
                    }
                }
            }
            // Strictly greater than the configured size, so 3 playlists with a size of 3 show no
            // "all" link while 4 do.
            setUseMore(card.playlists.size() > ServiceConfigRequest.getPlaylistCardSize());
        }

        if ("kvc".equals(card.ct)&& !CommonUtil.isEmpty(card.kVideos)) {//播单列表 kvideos;
            // Uses at least the configured size, unlike the playlist case, so 3 videos with a size
            // of 3 do show the link. The two branches test different ct values, so only one can
            // set the flag.
            setUseMore(card.kVideos.size() >= ServiceConfigRequest.getMvideoCardSize());
            bindVideos(card.kVideos, position);
        }
        if (useMore) {
            moreView.setText(getContext().getString(R.string.app_all));
            // A divider separates the last item from the "all" link.
            contentLayout.addView(createDividerView(padding, 0, padding, 0));
            contentLayout.addView(moreView.getTextView());
        }
    }


    private View createDividerView(int marginLeft, int marginTop, int marginRight, int marginbottom) {
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtil.dip2px(getContext(), 0.7f));
        llp.setMargins(marginLeft, marginTop, marginRight, marginbottom);
        View divide = new View(getContext());
        divide.setBackgroundResource(R.color.bg_main);
        divide.setLayoutParams(llp);
        return divide;
    }

    private void bindVideos(List<? extends Video> videos, int position) {
        for (int i = 0; i < videos.size(); i++) {
            VideoCard vc = new VideoCard(getContext(), videos.get(i), position, i, getStatPage());
            vc.query = this.query;
            vc.referWid = this.referWid;
            vc.referCid = this.referCid;
            contentLayout.addView(vc.getView());
            // A child's topic row is shown only when the card itself has no topic.
            vc.setTopicLayoutVisibility(card.topic == null ? View.VISIBLE : View.GONE);
            if (i != videos.size() - 1) {
                contentLayout.addView(createDividerView(padding, 0, padding, 0));
            }
        }
    }


}
