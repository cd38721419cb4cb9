/*
 * A LinearLayout that inflates a topic grid and binds it to a TopicAdapter, replacing the
 * adapter's items whenever a non-empty list is given. getTopicChoices builds a list of at most ten
 * liked topics from the DAO, with the topic of type "-2" inserted first and the one of type "-3"
 * second.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicContent;

import java.util.List;

import unnamed.TopicAdapter;

public class TopicSelectView extends LinearLayout {

	public GridView topicGrid;
	public TopicAdapter topicAdapter;
	private Context context; 
	
	public TopicSelectView(Context context) {
		super(context);
		init(context);
	}

	public TopicSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 初始化
	 */
	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(this.context).inflate(R.layout.include_topic_select, this);
		
		topicGrid = (GridView) findViewById(R.id.gv_topics);
		
		topicAdapter = new TopicAdapter(this.context);
		topicGrid.setAdapter(topicAdapter);
	}
	
	public void setTopics(List<Topic> topics) {
		// An empty list leaves the grid showing its previous items.
		if (!CommonUtil.isEmpty(topics)) {
			topicAdapter.clearItems();
			topicAdapter.setItems(topics);
			topicAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 取出喜欢的标签(最多10个),前面加上两个固定标签
	 */
	protected List<Topic> getTopicChoices() {
		List<Topic> topicChoices;
		List<Topic> topics = DaoManager.getDao(TopicDao.class).getLikedTopics();
		if (CommonUtil.isEmpty(topics) || topics.size() <= 10) {
			topicChoices = topics;
		} else {
			// subList returns a view of the DAO list, so the insertions below also go into that
			// backing list.
			topicChoices = topics.subList(0, 10);
		}
		
		Topic feel = TopicContent.getTopicByType("-3");
		topicChoices.add(0, feel);
		
		Topic hidden = TopicContent.getTopicByType("-2");
		// Both inserts use index 0, so this one ends up ahead of the "-3" topic.
		topicChoices.add(0, hidden);
		return topicChoices;
	}
}
