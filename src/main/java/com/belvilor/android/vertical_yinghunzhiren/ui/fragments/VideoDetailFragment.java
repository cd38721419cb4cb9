/*
 * Builds the detail header for one video on the play screen. It shows the title, a formatted line
 * with the play count, favorite count and age, and a topic view. The video and rseq come from the
 * arguments that newInstance writes, and rseq is reported when the page resumes. Topic like
 * feedback from the topic view comes back here and is forwarded to the hosting PlayActivity.
 * getFlowAd, getCurrentPosition and playAt return null, 0 and nothing here.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.player.AbstractRelatePlayFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.TopicView;

import java.util.List;

import unnamed.TimeAgoUtil;
import unnamed.TopicSelectionListener;

public class VideoDetailFragment extends AbstractRelatePlayFragment implements TopicSelectionListener{

	public TopicView topicView;

	private Video video;
	private TextView titleView;
	private TextView playCountView;
	private PlayActivity playActivity;

	private long rseq;

	public static VideoDetailFragment newInstance(Video v, long rseq){
		VideoDetailFragment fragment = new VideoDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("rseq", rseq);
		bundle.putSerializable("extra_video", v);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException unless the host is a PlayActivity.
		playActivity = (PlayActivity) activity;
	}

	@Override
	public void onFragmentResume() {
		Analytics.getInstance().onPageStart("refer:pplays_desc", "rseq:" + rseq);
	}

	@Override
	public void onFragmentPause() {
		super.onFragmentPause();
	}

	@Override
	public boolean onBackPressed() {
		return super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rseq = getArguments().getLong("rseq");
		video = (Video) getArguments().getSerializable("extra_video");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Unlike the topic fragments, this one inflates and fills a new view on every call, with
		// no cached root.
		View view = inflater.inflate(R.layout.include_video_detail_header, null);
		titleView = (TextView) view.findViewById(R.id.tv_video_title);
		playCountView = (TextView) view.findViewById(R.id.tv_video_playcount);
		topicView = (TopicView) view.findViewById(R.id.v_topic_view);
		bindTopicListener();
		bindData();
		return view;
	}

	private void bindData(){
		// With no video in the arguments, the views keep their layout defaults.
		if(video != null){
			titleView.setText(video.title);
			String desc = getResources().getString(R.string.video_desc_play_count_time);
			// The arguments follow the order the format string's placeholders expect: the filtered
			// watch count, the filtered favorite count, then the time-ago text for createTime.
			playCountView.setText(String.format(desc, CommonUtil.getFilterCount(video.watchCount), 
					CommonUtil.getFilterCount(video.favCount), TimeAgoUtil.formatTimeAgo(video.createTime)));
			topicView.setTopic(video.getTopic());
		}
	}

	@Override
	public Video getFlowAd() {
		return null;
	}

	@Override
	public int getCurrentPosition(){
		return 0;
	}

	@Override
	public void playAt(int index) {
	}

	private void bindTopicListener() {
		topicView.setOnTopicLikedFeedbackRecomTopics(this);
	}

	@Override
	public void onTopicSelected(Topic topic, List<Topic> recomTopics) {
		// Recommendations are shown only while the host activity is attached and not finishing.
		// Otherwise the like state is not refreshed either.
		if (playActivity != null && !playActivity.isFinishing()) {
			playActivity.showRecomTopics(recomTopics, topic);
			topicView.updateLikeState();
		}
	}

	@Override
	public void onUnliked() {
		// Unliking only refreshes the like state and does not ask the activity to show anything.
		topicView.updateLikeState();
	}
}
