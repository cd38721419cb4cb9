/*
 * A footer for search results that holds a search button and a "new topic" button, both public for
 * callers to wire up. updateTopicState shows the footer, and shows the new-topic button, labelled
 * with the query, only when no result name contains the query and the query contains no result
 * name, or when there are no results. submitFeedback stores the text as feedback of type 1,
 * triggers upload of pending feedback and thanks the user with a toast.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.FeedbackDao;
import com.belvilor.android.framework.store.model.Feedback;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

import java.util.List;

import unnamed.FeedbackManager;

public class FooterSearchView extends LinearLayout {

	public Button searchButton;

	public Button newTopicButton;

	public FooterSearchView(Context context) {
		super(context);
		initViews();
	}

	public FooterSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.include_search_layout, this);
		searchButton = (Button) findViewById(R.id.btn_go_search);
		newTopicButton = (Button) findViewById(R.id.btn_new_topic);
	}

	/**
	 * 更新提交按钮
	 * 
	 * @param text	最新搜索词
	 * @param topics 搜索结果
	 */
	public void updateTopicState(String text, List<Topic> topics) {
		setVisibility(View.VISIBLE);
		// The button starts hidden on every call and is shown again only by the branches below.
		newTopicButton.setVisibility(View.GONE);
		if (!CommonUtil.isEmpty(topics)) {
			boolean exist = false;
			for (Topic topic : topics) {
				// The match works in both directions. With query "ab", the topic "abc" matches;
				// with query "abcd", the topic "bc" also matches. Either hides the button.
				if (topic.name.contains(text) || text.contains(topic.name)) {
					exist = true;
					break;
				}
			}
			if (!exist) {
				newTopicButton.setVisibility(View.VISIBLE);
				// For an empty query the button is shown but keeps its previous text.
				if (!StringUtil.isNull(text)) {
					newTopicButton.setText(getContext().getString(R.string.topic_feed_back, text));
				}
			}
		} else {
			newTopicButton.setVisibility(View.VISIBLE);
			if (!StringUtil.isNull(text)) {
				newTopicButton.setText(getContext().getString(R.string.topic_feed_back, text));
			}
		}
	}
	
	/***
	 * 提交反馈意见
	 * @param text	反馈内容
	 */
	public void submitFeedback(String text){
		Feedback feedback = new Feedback();
		feedback.info = text;
		feedback.feedbackType = 1;
		// Saves locally before uploading, so the feedback is stored even if the upload does not
		// complete.
		DaoManager.getDao(FeedbackDao.class).save(feedback);
		FeedbackManager.getInstance().uploadPendingFeedbacks();
		CommonUtil.showToast(getContext(), "多谢您的反馈!", Toast.LENGTH_SHORT);
	}
}
