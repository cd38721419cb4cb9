/*
 * Shows the recommended home feed. onCreate wires the list, a scrolling topic header and a pinned
 * filter copy of that header, then requests the first page through HomeRecommendRequest.
 * Pull-down, load-more, refresh, search and back all lead into loadData with a position argument.
 * The page, the loading flag, the latest CardContent and the channel id are private, but static
 * accessors let other classes read and update them. Ad cards store and fetch their chosen native
 * ads here through the AdCardListener methods, keyed by request code.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.FilterTopicHeaderView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.QuickReturnListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdCardListener;
import unnamed.CardContentAdapter;
import unnamed.HListItemSelector;
import unnamed.HideProgressRunnable;
import unnamed.HomeRecommendRequest;
import unnamed.OnSearchActionListener;
import unnamed.PullListener;
import unnamed.ScrollSyncListener;
import unnamed.TopicItemClickListener;
import unnamed.TopicManager;

public class UserRecommendActivity extends BaseTabActivity implements View.OnClickListener, OnSearchActionListener, PullListener, AdCardListener {
	/**
	 * Pinned copy of the topic header. Both views get the same topic list, the same selection and
	 * the same click listener, so they stay in step.
	 */
	public FilterTopicHeaderView topicFilterView;// 筛选显示
	public LoadStatusView loadStatusView;
	public QuickReturnListView listView;
	public CardContentAdapter adapter;
	public FilterTopicHeaderView topicHeaderView;

	/**
	 * Channel id reported by getCid. showTopics overwrites it with that topic's cid when exactly
	 * one topic exists.
	 */
	private String cid = "2";// 频道Id
	/**
	 * Ads chosen by ad cards, keyed by each card's request code, so a card bound again at the same
	 * position gets the same ad back.
	 */
	private ArrayMap<Integer, NativeResponse> adResponses = new ArrayMap<Integer, NativeResponse>();

	/**
	 * Position passed to loadData on create, search and back. It starts at 2, and within this
	 * class only setPage changes it.
	 */
	private int page = 0x02;
	private CardContent cardContent;
	private boolean isLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_user_recommend);

		initViews();
		bindListeners();

		loadData(page);
	}

	private void initViews() {
		loadStatusView = (LoadStatusView) findViewById(R.id.lsv_context);
		listView = (QuickReturnListView) findViewById(R.id.v_search_list);
		adapter = new CardContentAdapter(this, getRefer(), this);

		topicHeaderView = new FilterTopicHeaderView(this);
		listView.addHeaderView(topicHeaderView);
		listView.setShowHeader();
		topicFilterView = (FilterTopicHeaderView) findViewById(R.id.fth_view);
		listView.setAdapter(adapter);
		listView.setCoverLayView(topicHeaderView, topicFilterView);
		topicHeaderView.updateSearchVisibility();
		topicFilterView.updateSearchVisibility();
		List<Topic> topics = TopicManager.getTopics();
		if (!CommonUtil.isEmpty(topics)) {
			// A copy is passed because showTopics inserts two recommended topics into the list it
			// receives; the copy keeps the list returned by TopicManager unmodified.
			showTopics(new ArrayList<Topic>(topics));
		}
	}
	
	/**
	 * One listener instance serves both topic strips. It is created while the activity object is
	 * constructed, before onCreate runs.
	 */
	private HListItemSelector cardClickListener = new TopicItemClickListener(this);

	private void bindListeners() {
		listView.setOnPullDownListener(this);
		loadStatusView.setLoadErrorListener(this);
		this.topicHeaderView.topicList.setOnItemClickListener(cardClickListener);
		this.topicFilterView.topicList.setOnItemClickListener(cardClickListener);
		this.topicHeaderView.topicList.setOnHScrollListener(new ScrollSyncListener(this));
		this.topicFilterView.topicList.setOnHScrollListener(new ScrollSyncListener(this));
	}

	public void loadData(int maxPos) {
		new HomeRecommendRequest(this, maxPos).start(CardContent.class);
	}

	protected void showTopics(List<Topic> topics) {
		// A single topic is handled like no topics: the strip is hidden and that topic's cid
		// becomes the channel id. A non-null empty list takes the else branch and shows only the
		// two recommended entries.
		boolean empty = (topics == null);
		if (!empty && (topics.size() == 1)) {
			empty = true;
			this.cid = topics.get(0).cid;
		}

		// 只有一个分类时
		if (empty) {
			topicHeaderView.hideTopicsList();
		} else {
			// The recommended entries of types "2" and "4" go in front, so index 0, which both
			// strips select, holds the type "2" entry.
			Topic topic1 = TopicContent.getRecommendTopicByType("2");
			topics.add(0, topic1);

			Topic topic2 = TopicContent.getRecommendTopicByType("4");
			topics.add(1, topic2);

			topicHeaderView.hideTopicsContainer();
			topicHeaderView.setTopics(topics);
			topicHeaderView.topicList.setSelectedIndex(0);
			topicFilterView.setTopics(topics);
			topicFilterView.topicList.setSelectedIndex(0);
			topicFilterView.post(new HideProgressRunnable(this));

			// Every cid gets a trailing "~", so cids a, b and c give "cids:a~b~c~". The two
			// inserted entries are part of that string.
			StringBuilder topicIdsBuilder = new StringBuilder();
			for (Topic topic : topics) {
				topicIdsBuilder.append(topic.cid).append("~");
			}
			Analytics.getInstance().event("ldc", "cids:" + topicIdsBuilder.toString(), "refer:" + getRefer(), "rseq:" + getReferSeq());
			Analytics.getInstance().event("chipps", "refer:" + getRefer(), "pos:0", "rseq:" + getReferSeq());
		}
	}

	public String getCid() {
		// Falls back to "2" whenever StringUtil.isNull reports the stored cid.
		return StringUtil.isNull(cid) ? "2" : cid;
	}

	public String onUnliked() {
		return getCid();
	}

	@Override
	public void refreshTab() {
		// Does nothing while a load is in progress. An empty list reloads from position 2;
		// otherwise the list runs its own pull-down refresh.
		if (adapter != null && !isLoading) {
			Analytics.getInstance().event("refresh", "refer:" + getRefer(), "ntype:2");
			if (adapter != null) {
				if (adapter.getCount() == 0) {
					loadData(2);
				} else {
					listView.startRefresh();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public String getRefer() {
		return "phome";
	}

	@Override
	public void onSearch() {
		loadData(page);
	}

	@Override
	public void onBack() {
		loadData(page);
	}

	@Override
	public void putNativeResponse(int requestCode, NativeResponse response) {
		// Nothing is stored once the activity is finishing. A later put for the same code replaces
		// the earlier ad.
		if (!isFinishing()) {
			if (adResponses == null) {
				adResponses = new ArrayMap<Integer, NativeResponse>();
			}
			adResponses.put(requestCode, response);
		}
	}

	@Override
	public NativeResponse getNativeResponse(int requestCode) {
		// Returns null for any code with no stored ad; in the default case ad cards treat null as
		// the cue to pick a new ad.
		if (adResponses == null || adResponses.isEmpty() || !adResponses.containsKey(requestCode)) {
			return null;
		}

		return adResponses.get(requestCode);
	}

	@Override
	public void onPrepare() {
		// Reloads from position 2.
		loadData(2);
	}

	@Override
	public void onRefresh() {
		// Loads more only when the list already has cards. With no CardContent yet the footer is
		// hidden, a last_pos of "-1" stops further loads, and fewer than 10 cards also skip the
		// request.
		if (adapter != null && adapter.getCount() > 0) {
			if (cardContent == null) {
				listView.hideFooter();
				return;
			}

			if (!"-1".equals(cardContent.last_pos)) {
				if (adapter.getCount() >= 10) {
					this.listView.setShowFooter();
					loadData(3);
				}
			}
		}
	}

	public static void setPage(UserRecommendActivity activity, int page) {
		activity.page = page;
	}

	public static int getPage(UserRecommendActivity activity) {
		return activity.page;
	}

	public static void setLoading(UserRecommendActivity activity, boolean loading) {
		activity.isLoading = loading;
	}

	public static boolean isLoading(UserRecommendActivity activity) {
		return activity.isLoading;
	}

	public static void setCardContent(UserRecommendActivity activity, CardContent cardContent) {
		activity.cardContent = cardContent;
	}

	public static CardContent getCardContent(UserRecommendActivity activity) {
		return activity.cardContent;
	}

	public static void setCid(UserRecommendActivity activity, String cid) {
		activity.cid = cid;
	}

	public static String getCid(UserRecommendActivity activity) {
		return activity.cid;
	}

	public static ArrayMap<Integer, NativeResponse> getAdResponses(UserRecommendActivity activity) {
		return activity.adResponses;
	}
}
