/*
 * Shows one topic's home screen: a pull-to-refresh card list under a header with the topic's icon,
 * name and like button, topped by an action bar whose background fades in as the list scrolls. The
 * topic arrives as a serializable intent extra set by one of the launch helpers. onCreate finishes
 * at once when that extra is missing; otherwise it wires the views, registers a broadcast receiver
 * for topic save, delete and change actions, and issues the first card request. Loaded content,
 * the list, the adapter, the status view and the cached ad responses live in fields that other
 * classes reach through the static accessors at the bottom. Any like tap sets likeChanged, and
 * pressing back then returns RESULT_OK with that flag to the caller.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.FadingActionBar;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.HorizontalScrollTopicsView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.roundimage.CircularImage;

import java.util.List;

import unnamed.AdCardListener;
import unnamed.AdManager;
import unnamed.CardContentAdapter;
import unnamed.LikeCallback;
import unnamed.OnSearchActionListener;
import unnamed.PullListener;
import unnamed.TextSizeHelper;
import unnamed.TopicHomeClickListener;
import unnamed.TopicHomeRequest;
import unnamed.TopicLikeReceiver;
import unnamed.TopicLikeUtil;
import unnamed.TopicSelectionListener;

public class TopicHomeActivity extends BaseActivity implements View.OnClickListener,
		OnSearchActionListener, TopicSelectionListener, PullListener,
		LikeCallback, AdCardListener {

	//话题对象
	private Topic topic;

	/**
	 * Latest card response, stored from outside through setCardContent; onRefresh reads its
	 * last_pos, and a value of "-1" stops further page requests.
	 */
	private CardContent cardContent;
	private CardContentAdapter adapter;

	private ScrollOverListView listView;

	private LoadStatusView loadStatusView;

	private TopicLikeReceiver actionReceiver;

	private FadingActionBar actionBar;

	private boolean analyticsStarted;

	private String sourceRefer;//上一级来源
	private int position;//上一级位置
	private String categoryId;// 上一级分类 id

	/**
	 * Set on every like tap, whatever the outcome, and read only by onBackPressed to report a
	 * change to the caller.
	 */
	private boolean likeChanged;

	private TextView likeButton;
	private TextView likeCountView;

	/**
	 * Kept so that onTranslate can change its alpha while the list scrolls; it is the same
	 * drawable handed to the action bar in initActionBar.
	 */
	private Drawable actionBarBackground;
	/**
	 * Non-null only while the recommended-topics overlay is attached to the content frame;
	 * onBackPressed then closes the overlay instead of leaving the screen.
	 */
	private View recomLayout;

	/**
	 * Ad responses keyed by list position; putNativeResponse fills the map and getNativeResponse
	 * reads it.
	 */
	private ArrayMap<Integer, NativeResponse> nativeResponses = new ArrayMap<Integer, NativeResponse>();

	/**
	 * All four launch helpers start this screen for a result with request code 103 and pass the
	 * topic and the source refer; they differ only in adding "pos" and "categoryid". Without
	 * "pos", readIntentExtras falls back to -1.
	 */
	public static void launch(Activity activity, Topic topic,String sourceRefer) {
		Intent intent = new Intent(activity,TopicHomeActivity.class);
		intent.putExtra("extra_topic", topic);
		intent.putExtra("sourceRefer", sourceRefer);
		activity.startActivityForResult(intent, 103);
	}

	public static void launchWithPosition(Activity activity, Topic topic,String sourceRefer,int pos) {
		Intent intent = new Intent(activity,TopicHomeActivity.class);
		intent.putExtra("pos", pos);
		intent.putExtra("extra_topic", topic);
		intent.putExtra("sourceRefer", sourceRefer);
		activity.startActivityForResult(intent, 103);
	}

	public static void launchWithPositionAndCategory(Activity activity, Topic topic,String sourceRefer,int pos,String categoryid){
		Intent intent = new Intent(activity,TopicHomeActivity.class);
		intent.putExtra("pos", pos);
		intent.putExtra("extra_topic", topic);
		intent.putExtra("sourceRefer", sourceRefer);
		intent.putExtra("categoryid", categoryid);
		activity.startActivityForResult(intent, 103);
	}

	public static void launchWithCategory(Activity activity, Topic topic,String sourceRefer,String categoryid) {
		Intent intent = new Intent(activity,TopicHomeActivity.class);
		intent.putExtra("categoryid", categoryid);
		intent.putExtra("extra_topic", topic);
		intent.putExtra("sourceRefer", sourceRefer);
		activity.startActivityForResult(intent, 103);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base title bar and the automatic analytics are switched off before the layout is
		// set; onResume reports the page start itself.
		titleBarEnabled = false;
		enableAnalytics(false);
		setContentView(R.layout.layer_topic_home);

		readIntentExtras();

		// With no topic the screen ends here, so the views, the receiver and the request are never
		// set up; onDestroy's unregister then skips the null receiver.
		if (topic == null) {
			finish();
			return;
		}

		initViews();
		registerActionReceiver();
		// The first load uses type 2, the same type that onSearch, onBack and onPrepare pass; only
		// onRefresh uses 3.
		loadCardContent(2);

		AdManager.getInstance().init(getRefer());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Topics with an empty cid are not reported. The first resume sends the full event with
		// source, position and rseq; later resumes leave out source and spos. For example, opened
		// from position 4, the first resume sends "spos:4" and a return from another screen sends
		// no spos.
		if (topic != null && !StringUtil.isNull(topic.cid)) {
			if (!analyticsStarted) {
				analyticsStarted = true;
				Analytics.getInstance().onPageStart("refer:" + getRefer(), "source:" + sourceRefer,
						 "info:" + topic.cid, "spos:" + position, "sinfo:" + (StringUtil.isNull(categoryId) ? "" : categoryId),
						"rseq:" + getReferSeq());
			} else {
				Analytics.getInstance().onPageStart("refer:" + getRefer(),
						"info:" + topic.cid, "sinfo:" + (StringUtil.isNull(categoryId) ? "" : categoryId), "rseq:" + getReferSeq());
			}
		}
	}


	private void initViews() {
		actionBar = (FadingActionBar) findViewById(R.id.fad_action_bar);
		loadStatusView = (LoadStatusView) findViewById(R.id.lsv_status);
		listView = (ScrollOverListView) findViewById(R.id.home_list);

		// The activity is handed to the adapter as its callback target, so the adapter's ad
		// lookups can reach putNativeResponse and getNativeResponse.
		adapter = new CardContentAdapter(this, getRefer(), this);
		listView.setAdapter(adapter);

		adapter.setTag(topic == null ? "" : topic.cid);

		listView.setShowHeader();

		listView.setOnPullDownListener(this);
		listView.setOnTranslateListener(this);
		loadStatusView.setLoadErrorListener(this);

		initActionBar();
		initHeader();

		// The initial like state comes from the local topic store, not from the intent's topic;
		// initHeader must run first so that likeButton already exists when refreshLikeState sets
		// its text.
		boolean liked = DaoManager.getDao(TopicDao.class).liked(topic.cid);
		refreshLikeState(liked);
	}

	private void initActionBar() {
		actionBarBackground = getResources().getDrawable(R.drawable.ic_blue);
		actionBar.setBackgroundDrawable(actionBarBackground);
		actionBar.firstAction.setVisibility(View.VISIBLE);
		// The third action starts hidden, and onTranslate hides it again on every scroll step.
		actionBar.thirdAction.setVisibility(View.GONE);
		actionBar.firstAction.setOnClickListener(this);
		actionBar.thirdAction.setOnClickListener(this);
		actionBar.firstAction.setImageResource(R.drawable.ic_share_white);
	}

	private void initHeader() {
		View headerView = listView.getHeaderView();
		ImageView bgImgView = (ImageView) headerView.findViewById(R.id.img_header_bg);
		ImageUtil.loadImage(R.drawable.bg_topic_header, bgImgView);

		if (topic != null) {
			TextSizeHelper.applyTextSize(actionBar.centerTitle, R.dimen.text_size_big);
			actionBar.centerTitle.setText(topic.name);
			// The bar title stays hidden until onTranslate reports the fully opaque value 255.
			actionBar.centerTitle.setVisibility(View.GONE);

			CircularImage topicIcon = (CircularImage) headerView.findViewById(R.id.circle_img_topic);
			// The icon address is formed by inserting the topic cid into a fixed image path, with
			// topic_default passed as the fallback image.
			ImageUtil.loadImage(String.format("http://img.videoapp.example/topics/icon/%s.jpg", topic.cid),
					topicIcon, R.drawable.topic_default);

			TextView topicName = (TextView) headerView.findViewById(R.id.tv_topic_name);
			topicName.setText(topic.name);

			// Assigned only here and read by other classes through getLikeCountView.
			likeCountView = (TextView) headerView.findViewById(R.id.tv_topic_like_count);
			likeButton = (TextView) headerView.findViewById(R.id.tv_like_topic);
			likeButton.setOnClickListener(this);
		}
	}

	private void loadCardContent(int requestType) {
		// Each call starts a new request, handing it this activity and the request type; the reply
		// is parsed as CardContent.
		new TopicHomeRequest(this, requestType).start(CardContent.class);
	}

    public Topic getCurrentTopic() {
        return topic;
    }

    @Override
	public void onTranslate(int distance) {
		// 固定值
		if (distance == 255) {
			actionBar.centerTitle.setVisibility(View.VISIBLE);
			actionBar.thirdAction.setVisibility(View.GONE);
			updateActionBarStyle(false);
		} else {
			actionBar.centerTitle.setVisibility(View.GONE);
			actionBar.thirdAction.setVisibility(View.GONE);
			updateActionBarStyle(true);
		}

		if (actionBarBackground != null) {
			actionBarBackground.setAlpha(distance);
		}
	}

	private void updateActionBarStyle(boolean isGrey){
		if(isGrey){
			actionBar.firstAction.setImageResource(R.drawable.ic_share_white);
		}else{
			actionBar.firstAction.setImageResource(R.drawable.ic_share_gray);
		}
		actionBar.setTitleStyle(isGrey);
	}

	@Override
	public void putNativeResponse(int pos, NativeResponse nativeResponse) {
		// Responses that arrive after finish() are dropped, and the map is rebuilt if it was set
		// to null.
		if (!isFinishing()) {
			if (nativeResponses == null) {
				nativeResponses = new ArrayMap<>();
			}
			nativeResponses.put(pos, nativeResponse);
		}
	}

	@Override
	public NativeResponse getNativeResponse(int pos) {
		// Returns null for any position that has no stored response.
		if (nativeResponses != null && !nativeResponses.isEmpty() && nativeResponses.containsKey(pos)) {
			return nativeResponses.get(pos);
		}
		return null;
	}

	@Override
	public String getRefer() {
		return "ptopic_h";
	}

	private void readIntentExtras() {
		if (getIntent() != null) {
			categoryId = getIntent().getStringExtra("categoryid");
			position = getIntent().getIntExtra("pos", -1);
			sourceRefer = getIntent().getStringExtra("sourceRefer");
			topic = (Topic) getIntent().getSerializableExtra("extra_topic");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == actionBar.firstAction) {
			BlutoothShareActivity.start(this, topic, getRefer(), 4);
		} else if (v == actionBar.thirdAction || v == likeButton) {
			onLikeClicked();
		}
	}

	@Override
	public void onBackPressed() {
		// While the recommendation overlay is shown, back only removes the overlay and the
		// activity stays open.
		if(recomLayout != null){
			hideRecomTopics();
		} else {
			// The result is set only when a like tap happened; otherwise the caller gets the
			// default result from super.onBackPressed().
			if (likeChanged) {
				Intent intent = new Intent();
				intent.putExtra("extra_topic_change_like", likeChanged);
				setResult(RESULT_OK, intent);
			}
			super.onBackPressed();
		}
	}

	private void onLikeClicked() {
		likeChanged = true;
		TopicDao topicDao = DaoManager.getDao(TopicDao.class);
		// The stored state picks the call: an already liked topic passes true as the second
		// argument, otherwise false with an extra trailing true. The button is not redrawn here;
		// refreshLikeState is called only from initViews, onTopicSelected, onUnliked and
		// refreshLikeStateOf.
		boolean liked = topicDao.liked(topic.cid);
		if (liked) {
			TopicLikeUtil
					.setTopicLiked(topic, true, true, this, getRefer(), "");
		} else {
			TopicLikeUtil.setTopicLiked(topic, false, true, this, getRefer(), "", true);
		}
	}

	private void showRecomTopics(List<Topic> topics , Topic curTopic ){
		// An empty list adds no overlay and leaves recomLayout null, so the next back press still
		// leaves the screen.
		if(!CommonUtil.isEmpty(topics)){
			// Inflated without a parent, then added to the window's content frame so that it lies
			// on top of the whole screen.
			recomLayout = LayoutInflater.from(activity).inflate(R.layout.include_show_recom_topics, null);
			((ViewGroup) getWindow().findViewById(android.R.id.content)).addView(recomLayout);

			HorizontalScrollTopicsView topicsView = (HorizontalScrollTopicsView)recomLayout.findViewById(R.id.hsl_recom_topics);
			topicsView.setCurTopic(curTopic);
			topicsView.setColseable(0);
			topicsView.setRefer(getRefer());
			topicsView.setOtherInfo(topic.cid);
			topicsView.setTopics(topics);
			Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom);
			topicsView.clearAnimation();
			topicsView.startAnimation(animation);

			// Clicks on the overlay layout itself go to TopicHomeClickListener, which receives
			// this activity.
			recomLayout.setOnClickListener(new TopicHomeClickListener(this));
		}
	}

	public void hideRecomTopics() {
		((ViewGroup) getWindow().findViewById(android.R.id.content)).removeView(recomLayout);
		// Clearing the field is what lets onBackPressed leave the screen again on the next press.
		recomLayout = null;
	}

	@Override
	public void onSearch() {
		loadCardContent(2);
	}

	@Override
	public void onBack() {
		loadCardContent(2);
	}

	@Override
	public void onPrepare() {
		loadCardContent(2);
	}

	@Override
	public void onRefresh() {
		if (adapter != null && adapter.getCount() > 0) {
			// The next page (type 3) is requested only when the list already has items and
			// last_pos is not "-1"; for example, after a reply with last_pos "-1", pulling again
			// requests nothing.
			if (cardContent != null && !"-1".equals(cardContent.last_pos)) {
				loadCardContent(3);
			}
		}
	}

	@Override
	public void onTopicSelected(Topic topic,List<Topic> topics) {
		// A selection marks the topic as liked before showing topics related to the one selected.
		refreshLikeState(true);
		showRecomTopics(topics, topic);
	}

	@Override
	public void onUnliked() {
		refreshLikeState(false);
	}

	private void refreshLikeState(boolean liked) {
		if (liked) {
			actionBar.thirdAction.setText(R.string.app_btn_liked);
			actionBar.thirdAction.setBackgroundResource(R.drawable.bg_attention_btn_sel);
			if (likeButton != null) {
				likeButton.setText(R.string.app_btn_liked);
				likeButton.setBackgroundResource(R.drawable.bg_attention_btn_sel);
			}
		} else {
			actionBar.thirdAction.setText(R.string.app_btn_like);
			actionBar.thirdAction.setBackgroundResource(R.drawable.bg_attention_btn);
			if (likeButton != null) {
				likeButton.setText(R.string.app_btn_like);
				likeButton.setBackgroundResource(R.drawable.bg_attention_btn);
			}
		}
	}

	private void registerActionReceiver() {
		// Registered in onCreate and removed in onDestroy; the receiver gets this activity and
		// listens for the three topic actions below.
		actionReceiver = new TopicLikeReceiver(this, null);
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_delete_topic");
		filter.addAction("action_save_topic");
		filter.addAction("action_change_topic");
		registerReceiver(actionReceiver, filter);
	}

	private void unregisterActionReceiver() {
		if (actionReceiver != null) {
			unregisterReceiver(actionReceiver);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterActionReceiver();
	}

	/**
	 * These static accessors give classes outside this one read or write access to private state;
	 * setCardContent returns its argument so the caller can use it in the same expression.
	 */
	public static Topic getTopic(TopicHomeActivity activity) {
		return activity.topic;
	}

	public static CardContent setCardContent(TopicHomeActivity activity, CardContent cardContent) {
		activity.cardContent = cardContent;
		return cardContent;
	}

	public static void refreshLikeStateOf(TopicHomeActivity activity, boolean liked) {
		activity.refreshLikeState(liked);
	}

	public static CardContent getCardContent(TopicHomeActivity activity) {
		return activity.cardContent;
	}

	public static ScrollOverListView getListView(TopicHomeActivity activity) {
		return activity.listView;
	}

	public static CardContentAdapter getAdapter(TopicHomeActivity activity) {
		return activity.adapter;
	}

	public static LoadStatusView getLoadStatusView(TopicHomeActivity activity) {
		return activity.loadStatusView;
	}

	public static ArrayMap getNativeResponses(TopicHomeActivity activity) {
		return activity.nativeResponses;
	}

	public static TextView getLikeCountView(TopicHomeActivity activity) {
		return activity.likeCountView;
	}

	public static FadingActionBar getActionBar(TopicHomeActivity activity) {
		return activity.actionBar;
	}

}
