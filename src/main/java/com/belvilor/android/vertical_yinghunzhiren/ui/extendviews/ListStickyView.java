/*
 * A header strip above a list. It shows the playlist's topic (name and a circular icon loaded by
 * cid), an ordering control and a "more" text. setPlayList decides whether the strip is shown and
 * whether the "more" text appears. The single listener passed to setClickListener receives clicks
 * from all three areas, so it must check which view was clicked.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.roundimage.CircularImage;

/** 
 * 列表头部信息
 */
public class ListStickyView extends RelativeLayout{

	public static final String STATUS_NORMAL = "1";
	public static final String STATUS_NONE = "-1";
	
	private LinearLayout topicLayout, orderLayout;
	
	private TextView topicName, moreText;
	
	private CircularImage topicPic;
	
	private ImageView orderLabelIcon;

	public ListStickyView(Context context) {
		super(context);
		initViews();
	}
	public ListStickyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ListStickyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	private void initViews(){
		LayoutInflater.from(getContext()).inflate(R.layout.include_list_sticky_view, this);
		topicLayout = (LinearLayout) findViewById(R.id.llayout_topic);
		topicPic = (CircularImage) findViewById(R.id.cir_topic_pic);
		topicName = (TextView) findViewById(R.id.tv_topic_name);
		
		orderLayout = (LinearLayout) findViewById(R.id.rlayout_order);
		orderLabelIcon = (ImageView) findViewById(R.id.img_tv_left_lab_order);
		moreText = (TextView) findViewById(R.id.tv_more_pl);
	}
	
	public void setClickListener(OnClickListener listener){
		topicLayout.setOnClickListener(listener);
		orderLayout.setOnClickListener(listener);
		moreText.setOnClickListener(listener);
	}
	
	/**
	 * Hides the strip when there is no playlist, or when the playlist has no topic and makeQudan
	 * is set. Otherwise it shows the topic if there is one, and shows the "more" text only when
	 * makeQudan is false. The method never calls setVisibility(VISIBLE) on the strip itself, so
	 * once hidden it stays hidden until a caller shows it again.
	 */
	public void setPlayList(PlayList pl){
		if(pl == null){
			setVisibility(GONE);
			return;
		}else if(pl.getTopic() == null && pl.makeQudan){
			setVisibility(GONE);
			return;
		}
		setTopic(pl.getTopic());
		moreText.setVisibility(GONE);
		if(!pl.makeQudan){
			moreText.setVisibility(VISIBLE);
			moreText.setText("相关趣单");
		}
	}
	
	public void setTopic(Topic topic){
		// Hidden first, so a null topic also hides the previous name and icon.
		topicLayout.setVisibility(GONE);
		if(topic != null){
			topicLayout.setVisibility(VISIBLE);
			topicName.setText(topic.name);
			// The icon address is built by inserting the topic's cid into a fixed format string.
			ImageUtil.loadImage(String.format("http://img.cdn.example/topics/icon/%s.jpg", topic.cid), topicPic, R.drawable.topic_default);
		}
	}
	
	/**
	 * Animates the order arrow's rotationX from 180 to 0 degrees over 500 ms. rotateArrowDown runs
	 * the reverse, so each call assumes the arrow starts at the other end.
	 */
	private void rotateArrowUp(){
		ObjectAnimator animator = ObjectAnimator.ofFloat(orderLabelIcon, "rotationX", 180, 0);
		animator.setDuration(500);
		animator.start();
	}
	
	private void rotateArrowDown(){
		ObjectAnimator animator = ObjectAnimator.ofFloat(orderLabelIcon, "rotationX", 0, 180);
		animator.setDuration(500);
		animator.start();
	}
}
