/*
 * Search-results card that lists related topics. initView casts the host to SearchResultActivity
 * and keeps it as activity3. bindTopics rebuilds contentLayout from the resolved topics and, while
 * the activity is not in searching mode, caps it at three rows with an "expand" footer. Tapping
 * the footer turns on searching mode and rebinds, so the full list appears. Like and unlike
 * feedback from each TopicView reaches the activity through the TopicSelectionListener callbacks.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent.Card;
import com.belvilor.android.vertical_yinghunzhiren.ui.SearchResultActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.TopicView;

import java.util.List;

import unnamed.TopicBarItem;
import unnamed.TopicSelectionListener;

/**
 * 专题卡片View.
 */
public class CardSearchHomeTopicView extends AbstractCard<Card> implements
		View.OnClickListener, TopicSelectionListener {
	private boolean flag;
	private LinearLayout contentLayout;
	private RelativeLayout titleLayout;
	private TopicBarItem moreFooter;
	private int padding;
	private Card card3;
	/**
	 * Cast in initView, so this view can only be built inside a SearchResultActivity.
	 */
	private SearchResultActivity activity3;
	private TopicView topicView;

	public CardSearchHomeTopicView(Context context, String page) {
		super(context, page);
		initView();
	}

	public CardSearchHomeTopicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@Override
	public void setCardContent(Card card, int position, ViewGroup parentView) {

		// Null cards are ignored.
		if (card != null) {
			this.card3 = card;
			bindTopics();
		}
	}

	private void initView() {
		// The cast throws ClassCastException for any other host activity.
		activity3 = (SearchResultActivity) activity;
		LayoutInflater.from(getContext()).inflate(
				R.layout.list_item_card_search_topic, this);
		topicView = (TopicView) findViewById(R.id.topicview);

		titleLayout = (RelativeLayout) findViewById(R.id.ll_title);
		contentLayout = (LinearLayout) findViewById(R.id.ll_context);
		moreFooter = new TopicBarItem(activity);
		moreFooter.setClickListener(this);
		padding = (int) getContext().getResources().getDimension(
				R.dimen.global_padding);

		topicView.setVisibility(View.GONE);
		((TextView) findViewById(R.id.topic_title)).setText(activity
				.getString(R.string.relate_topic));
		findViewById(R.id.tv_app_all).setVisibility(View.GONE);
	}

	/**
	 * 专题列表
	 */
	private void bindTopics() {
		contentLayout.removeAllViews();
		// When card3.topics is empty nothing is added, and the cleared layout stays empty.
		if (!CommonUtil.isEmpty(card3.topics)) {
			List<Topic> topics = card3.getCardTopicsByTc(card3.topics);
			int size = topics.size();
			// Outside searching mode the rows are capped: 7 topics show 3, and 2 topics show 2. In
			// searching mode every topic is shown.
			if (!activity3.isSearching() && size >= 3) {
				size = 3;
			}
			for (int i = 0; i < size; i++) {
				Topic topic = topics.get(i);
				TopicView topicView = new TopicView(activity, true);
				topicView.setTopic(topic);
				contentLayout.addView(topicView);

				// A divider goes between rows only, never after the last one.
				if (i != size - 1) {
					contentLayout.addView(createDivider(padding, 0, padding, 0));
				}
				// Each row reports like feedback back to this card.
				topicView.setOnTopicLikedFeedbackRecomTopics(this);
				saveTopicEvent(topic, getStatPage());
			}
			// The footer appears only when rows were actually cut, meaning more than three topics;
			// exactly three shows no footer.
			if(!activity3.isSearching() && topics.size() > 3){
				moreFooter.setText(getContext()
						.getString(R.string.expand_data));
				contentLayout.addView(createDivider(padding, 0, padding, 0));
				contentLayout.addView(moreFooter.getTextView());
			}
			
		}
	}

	private View createDivider(int left, int top, int right, int bottom) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(
						getContext(), 0.7f));
		params.setMargins(left, top, right, bottom);
		View divider = new View(getContext());
		divider.setBackgroundResource(R.color.bg_main);
		divider.setLayoutParams(params);
		return divider;

	}

	@Override
	public void onTopicSelected(Topic topic, List<Topic> topics) {
		// Selections with no topic or an empty topic list are dropped.
		if (topic == null || CommonUtil.isEmpty(topics)) {
			return;
		}
		// Flags the like change on the host, then asks it to show recommendations built from the
		// chosen topic.
		activity3.setLikeChanged(true);
		((SearchResultActivity) activity).showRecomTopics(topic, topics);
	}

	@Override
	public void onUnliked() {
		activity3.setLikeChanged(true);
	}

	@Override
	public void onClick(View v) {
		if (v == moreFooter.getTextView()) {
			// Entering searching mode before the rebind lifts the three-row cap and suppresses the
			// footer, so the rebind shows every topic.
			activity3.setSearching(true);
			bindTopics();
			Analytics.getInstance().event("btncli", "refer:" + getStatPage(), "type:open_t");
		}
	}

}
