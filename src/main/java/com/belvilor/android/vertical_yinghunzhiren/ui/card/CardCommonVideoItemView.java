/*
 * Base for list rows that show a Video inside a common container layout. The constructors inflate
 * the layout and cache contentLayout. setCardContent stores the video, position and parent, then
 * calls the subclass bindView, and then reportShow records a search exposure.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.SearchResultActivity;

public abstract class CardCommonVideoItemView extends AbstractCard<Video> {
	/**
	 * Fields are public so subclasses and outside code can read what was last bound.
	 */
	public Video video;
	public int position;
	public ViewGroup parent;
	public LinearLayout contentLayout;

	public CardCommonVideoItemView(Context context, String page) {
		super(context, page);
		initView();
	}

	public CardCommonVideoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@Override
	public void setCardContent(Video video, int position, ViewGroup parent) {
		// No null check here; bindView gets a null video if one is passed, and reportShow skips
		// it.
		this.video = video;
		this.position = position;
		this.parent = parent;
		bindView();
		reportShow();
	}

	/**
	 * Subclasses fill contentLayout from video and position; it is called before the exposure
	 * report.
	 */
	protected abstract void bindView();

	protected void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.list_item_common_video, this);
		contentLayout = (LinearLayout) findViewById(R.id.ll_context);
	}

	/**
	 * Exposure is recorded only on the search results screen, with an empty cid when the video has
	 * no topic.
	 */
	private void reportShow() {
		if (video != null && activity instanceof SearchResultActivity) {
			// 频道
			Topic topic = video.getTopic();
			saveVideoEvent(video, topic == null ? "" : topic.cid, getStatPage(), position);
		}
	}
}
