/*
 * Card that shows one category of topics to new users. Constructors inflate include_new_user_topic
 * and send item clicks to NewUserTopicItemListener. setCardContent stores the category and
 * position, passes the stat page to the grid, and then fills in the title and topics.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicStartItemContent;

import unnamed.NewUserTopicItemListener;

public class CardNewUserTopicView extends AbstractCard<TopicStartItemContent>  {

	private TopicStartItemContent topicStart;
	private int position;
	private TextView titleView;
	private CardIncludeTopicsView topicsView;
	
	public CardNewUserTopicView(Context context, String pageRefer) {
		super(context, pageRefer);
		initViews();
	}

	public CardNewUserTopicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@Override
	public void setCardContent(TopicStartItemContent t, int pos, ViewGroup parent) {
		// Both values are stored before bindTopics, which reads topicStart. They are stored even
		// when the category turns out to be empty.
		this.position  = pos;
		this.topicStart = t;
		topicsView.setRefer(getStatPage());
		bindTopics();
	}

	private void initViews(){
		LayoutInflater.from(context).inflate(R.layout.include_new_user_topic, this);
		titleView = (TextView)findViewById(R.id.tv_topic_category_title);
		topicsView = (CardIncludeTopicsView)findViewById(R.id.v_category_topic);
		topicsView.setOnTopicItemClickListener(new NewUserTopicItemListener(this));
	}
	
	private void bindTopics(){
		// A null category or an empty topic list returns early, leaving any earlier title and
		// topics showing on a reused view.
		if(topicStart == null || CommonUtil.isEmpty(topicStart.topics))
			return;
		
		titleView.setText(topicStart.name);
		topicsView.setTopicsByType(topicStart.topics);
	}
}
