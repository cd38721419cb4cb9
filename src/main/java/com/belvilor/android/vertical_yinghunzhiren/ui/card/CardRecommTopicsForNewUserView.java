/*
 * Renders a recommended-topics card. setCardContent stores the card and its position, then
 * bindTopics resolves the card's topics and lays them out in one of two ways: as a vertical list
 * of TopicView rows with dividers and an "all" footer, or as a grid handed to
 * CardIncludeTopicsView. Tapping the switch layout starts a RecommTopicsRequest that is given this
 * view. The static helpers expose rotation, the refer value and re-binding so code outside the
 * class can drive the card afterwards. The switch title's color and its click response both depend
 * on whether TopicDao already holds three or more liked topics.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent.Card;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.UserRecommendActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.TopicView;

import java.util.List;

import unnamed.RecommTopicsRequest;
import unnamed.ServiceConfigRequest;
import unnamed.TopicBarItem;
import unnamed.TopicClickCallback;

/**
 * 卡片  推荐专题
 */
public class CardRecommTopicsForNewUserView extends AbstractCard<Card> implements View.OnClickListener,TopicClickCallback {
	
	/**
	 * Compared against mode in bindTopics; any value other than GRID_MODE falls through to the
	 * list layout.
	 */
	private final static String LIST_MODE = "list_mode";
	private final static String GRID_MODE = "grid_mode";
	
	private TextView title;
	private ImageView switchIcon;
	private LinearLayout switchLayout;
	private LinearLayout contextLayout;
	private TopicBarItem moreFooter;
	private CardIncludeTopicsView topicsView;
	/**
	 * Horizontal divider margin in pixels, read once from global_padding in initView.
	 */
	private int padding;
	/**
	 * Kept separate from getStatPage and reached only through the static getRefer/setRefer
	 * helpers.
	 */
	private String refer = "1";
	private int position;
	/**
	 * Starts in list mode; bindTopics reads it again on every rebind.
	 */
	private String mode = LIST_MODE;
	private TextView switchTitle;
	
	/**
	 * These static entry points take the view explicitly so callers outside the class can reach
	 * the private rotation and binding methods.
	 */
	public static void startRotate(CardRecommTopicsForNewUserView view) {
		view.startRotate();
	}

	public static void stopRotate(CardRecommTopicsForNewUserView view) {
		view.stopRotate();
	}

	public static String getRefer(CardRecommTopicsForNewUserView view) {
		return view.refer;
	}

	public static void setRefer(CardRecommTopicsForNewUserView view, String refer) {
		view.refer = refer;
	}

	/**
	 * Rebuilds the layout from the stored card, so setCardContent must have run first or
	 * bindTopics dereferences a null card.
	 */
	public static void refreshTopics(CardRecommTopicsForNewUserView view) {
		view.bindTopics();
	}

	public CardRecommTopicsForNewUserView(Context context, String page) {
		super(context, page);
		initView();
	}

	@TargetApi(11)
	public CardRecommTopicsForNewUserView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public CardRecommTopicsForNewUserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {
		// Inflates into this view itself, so each findViewById below searches the inflated
		// children; listeners are wired once here, not on every bind.
		LayoutInflater.from(activity).inflate(R.layout.list_item_card_recomm_topic_newuser, this);
		switchLayout = (LinearLayout) findViewById(R.id.ll_recomm_switch);
		contextLayout = (LinearLayout) findViewById(R.id.ll_context);
		title = (TextView) findViewById(R.id.profile_title);
		switchIcon = (ImageView) findViewById(R.id.iv_switch_topic);
		switchTitle = (TextView) findViewById(R.id.profile_title_switch);
		topicsView = (CardIncludeTopicsView) findViewById(R.id.v_topics_context);
		
		ImageUtil.loadImage(R.drawable.ic_refresh_topic, switchIcon);
		
		// Created once and re-added to contextLayout on each list bind; removeAllViews detaches it
		// first, since adding a view that already has a parent throws IllegalStateException.
		moreFooter = new TopicBarItem(activity);
		moreFooter.getTextView().setText(R.string.app_all);
		
		padding = (int) getContext().getResources().getDimension(R.dimen.global_padding);

		switchLayout.setOnClickListener(this);
		switchTitle.setOnClickListener(this);
		moreFooter.setClickListener(this);
		topicsView.setOnTopicItemClickListener(this);
	}
	

	@Override
	public void setCardContent(Card card, int position,ViewGroup parentView) {
		// A null card is ignored, and the previous content stays on screen.
		if (card != null) {
			this.card = card;
			this.position = position;
			bindTopics();
			topicsView.setRefer(getStatPage());
			// Gray when three or more liked topics exist, otherwise the hard-coded accent color;
			// onClick applies the same threshold to switchTitle.
			switchTitle.setTextColor(DaoManager.getDao(TopicDao.class).getLikedTopics().size() >= 3? Color.GRAY : Color.parseColor("#2aa7e7"));
			// The view-level referCid wins when it is set; otherwise getReferCid supplies the id.
			saveCardEvent(position, StringUtil.isNotNull(referCid) ? referCid : getReferCid());
		}
	}

	
	/**
	 * 专题列表
	 */
	private void bindTopics(){
		// Topics are resolved from the card's topic field, so the list shown can differ from
		// card.topics itself.
		List<Topic> topics = card.getCardTopicsByTc(card.topics);
		
		this.title.setText(card.title);
		
		// With no resolved topics neither layout is touched, so views from an earlier bind stay as
		// they were.
		if(CommonUtil.isEmpty(topics)){
			// 不显示
		}else {
			
			if(GRID_MODE.equals(mode)){
				// 显示成网格
				showTopicGrid(topics);
				
			}else{
				showTopicList(topics);
			}
		}
		
	}
	/**
	 * 显示成列表
	 */
	private void showTopicList(List<Topic> topics){
		topicsView.setVisibility(View.GONE);
		contextLayout.setVisibility(View.VISIBLE);
		switchTitle.setVisibility(View.GONE);
		
		// Clearing first keeps rebinds from stacking duplicate rows and frees the shared footer to
		// be added again.
		contextLayout.removeAllViews();
		
		// 只显示ServiceConfig设置 列表大小的专题
		List<Topic> topicList = topics.size() > ServiceConfigRequest.getTopicCardSize()? topics.subList(0, ServiceConfigRequest.getTopicCardSize()) : topics;
		
		for (Topic topic : topicList) {
			TopicView topicView = new TopicView(activity,true);
			topicView.setTopic(topic);
			topicView.setRefer(getStatPage());
			topicView.setSourceRefer(getStatPage());
			contextLayout.addView(topicView);// 专题
			// Every row is followed by a divider with side margins, so the last divider sits
			// directly above the footer.
			contextLayout.addView(createDivider(padding, 0, padding, 0));// 分割线
			
			// Records one topic event per row actually shown, not for topics cut off by the cap.
			saveTopicEvent(topic, getStatPage());
		}
		contextLayout.addView(moreFooter.getTextView());
	}
	/**
	 * 显示成网格
	 */
	private void showTopicGrid(List<Topic> topics){
		contextLayout.setVisibility(View.GONE);
		switchTitle.setVisibility(View.GONE);
		topicsView.setVisibility(View.VISIBLE);
		// Grid mode hides like buttons and passes the whole, uncapped topic list to the grid view.
		topicsView.setLikeVisible(false);
		topicsView.setTopics(topics);
		
	}

	@Override
	public void onClick(View v) {

		// Clicks are told apart by identity against the stored child views.
		if (v == switchLayout) {
			openTopicPage();
			Analytics.getInstance().event("btncli", "refer:" + getStatPage(), "type:change_topic");
		}else if(v == switchTitle){
			// Uses the same three-topic threshold as setCardContent: at or above it a toast is
			// shown and the title stays gray; below it the accent color is restored and a click
			// event is logged.
			if(DaoManager.getDao(TopicDao.class).getLikedTopics().size() >= 3){
				CommonUtil.showToast(activity, "请取消喜欢后再更改", 0);
				switchTitle.setTextColor(Color.GRAY);
			}else{
				switchTitle.setTextColor(Color.parseColor("#2aa7e7"));
				Analytics.getInstance().event("btncli", "refer:" + getStatPage(), "type:change_profile");
			}
			
		}else if(v == moreFooter.getTextView()){// 更多
			if (activity instanceof UserRecommendActivity) {
			} 
		}
		
	}
	/**
	 * 启动旋转动画
	 */
	private void startRotate() {
		// Loads the animation afresh on each call and forces a linear interpolator so the spin
		// speed stays constant.
		Animation operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.rotate_animation);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		switchIcon.startAnimation(operatingAnim);
	}
	
	/**
	 * 结束旋转动画
	 */
	private void stopRotate() {
		// Detaches the animation that startRotate attached to the icon.
		switchIcon.setAnimation(null);
	}
	/**
	 * 打开新的专题页
	 */
	private void openTopicPage() {
		// The request receives this card. Rotation is not started here; callers use the static
		// startRotate.
		RecommTopicsRequest request = new RecommTopicsRequest(this);
		request.start(TopicContent.class);
	}
	/**
	 * 创建分割线
	 */
	private View createDivider(int left, int top, int right, int bottom) {
		// Full width and 0.7dp high, converted to pixels by ScreenUtil, with the given margins.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenUtil.dip2px(getContext(), 0.7f));
		params.setMargins(left, top, right, bottom);
		View divider = new View(getContext());
		divider.setBackgroundResource(R.color.bg_main);
		divider.setLayoutParams(params);
		return divider;

	}

	@Override
	public void onTopicClicked(View v, int pos) {
	}

	@Override
	public void onTopicTagClicked(View v, View labelView, Topic topic) {
		// Falls back to an empty category when the host is not a UserRecommendActivity.
		String categoryName = "";
		if (activity instanceof UserRecommendActivity) {
			categoryName = ((UserRecommendActivity)activity).getCid();
		} 
		TopicHomeActivity.launchWithCategory(activity, topic, getStatPage(), categoryName);
		
	}

}
