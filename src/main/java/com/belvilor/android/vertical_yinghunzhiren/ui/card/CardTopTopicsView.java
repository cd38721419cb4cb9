/*
 * Header card that lists topics above a list. bindTopicsData sets the title, the topic list and
 * whether the "more" link shows, based on topic count and layout mode. It also labels the add
 * button by card type. onClick sends "tnsc" cards to the topic's home or search-result screen and
 * every other card to the topic search screen.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicSearchActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicSearchResultActivity;

import java.util.List;

/**
 * 列表上头部话题
 *
 */
public class CardTopTopicsView extends CardBaseTopicsView {

    /**
     * Set only by the first constructor; the XML constructors leave it false.
     */
    private boolean isCompactLayout;

    public CardTopTopicsView(Context context, String refer, boolean isCompactLayout) {
        super(context, refer);
        this.isCompactLayout = isCompactLayout;
    }

    public CardTopTopicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardTopTopicsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void bindTopicsData() {
        // A blank card title falls back to the card topic's name, or to empty text when that topic
        // is not found.
        titleView.setText(StringUtil.isNull(card.title) ? getCardTopicName() : card.title);
        topicsView.setLikeVisible(true);

        List<Topic> mTopics;
        boolean showMore;
        mTopics =  card.getCardTopicsByTc(card.topics);
        topicsView.setTopics(mTopics);

        if (isCompactLayout) {
            // The "more" link needs at least 8 topics in compact layout, otherwise 4. Example: 5
            // topics show it in normal layout but not in compact.
            showMore = mTopics.size() >= 8;
        } else {
            showMore = mTopics.size() >= 4;
        }

        likeMoreView.setVisibility(showMore ? View.VISIBLE : View.GONE);
        // The divider always follows the "more" link's visibility.
        findViewById(R.id.view_more_divider).setVisibility(showMore ? View.VISIBLE : View.GONE);
        addTopicView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_card_more, 0);

        if ("tnsc".equals(card.ct)) {
            addTopicView.setText("进入");
        } else {
            addTopicView.setText(R.string.app_all);
        }
    }

    private String getCardTopicName() {
        // A missing card topic passes null to getCardTopic, and a null result yields empty text.
        Topic topic = card.getCardTopic(card.topic == null ? null : card.topic.cid);
        return topic == null ? "" : topic.name;
    }

    @Override
    public void onClick(View v) {
        // The like bar and the title share one action.
        if (v == likeBar || v == titleView) {
            if("tnsc".equals(card.ct)){
                TopicHomeActivity.launchWithPosition(activity,card.getCardTopic(card.topic == null ? null : card.topic.cid),getStatPage(),0);
            }else {
                TopicSearchActivity.launch(activity, getStatPage());
            }
        } else if (v == likeMoreView) {
            if("tnsc".equals(card.ct)){
                // Opens the result screen with the card topic and the number 2 as its last
                // argument.
                TopicSearchResultActivity.startWithTopic(activity,card.getCardTopic(card.topic == null ? null : card.topic.cid),getStatPage(),2);
            }else {
                TopicSearchActivity.launch(activity, getStatPage());
            }
        }
    }

    private String getProfileGroup() {
        // Substrings are checked in order and the first match wins; a profile containing neither
        // falls back to "aged".
        String profile = PrefsUtil.getProfile();
        if (profile.contains("men")) {
            return "men";
        } else if (profile.contains("women")) {
            return "women";
        } else {
            return "aged";
        }
    }

    private String getProfileLabel() {
        // Follows the same order as getProfileGroup and returns the matching display label.
        String profile = PrefsUtil.getProfile();
        if (profile.contains("men")) {
            return "男生喜欢";
        } else if (profile.contains("women")) {
            return "女生喜欢";
        } else {
            return "老人喜欢";
        }
    }

}
