/*
 * Shared base for the search-result tabs hosted by SearchResultActivity: subclasses build the
 * views in createContentView and fetch results in loadPage, and this class wires pull-to-refresh,
 * load-error retry, topic-strip clicks and keyword suggestions to those calls. onCreateView
 * builds, wires and first loads the view once, then reuses the cached rootView. showTopics fills
 * the inline topic header and its cover copy from one list so the two stay in step. Feedback for
 * the current keyword is stored through FeedbackDao and then uploaded, and a repeat for the same
 * keyword and type is turned away.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.FeedbackDao;
import com.belvilor.android.framework.store.model.Feedback;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.BaiduAdConfigContent;
import com.belvilor.android.vertical_yinghunzhiren.content.SearchContent;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.SearchResultActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.FilterTopicHeaderView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.SearchRecommonKeyView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.QuickReturnListView;

import java.util.List;

import unnamed.CardContentAdapter;
import unnamed.FeedbackManager;
import unnamed.HListItemSelector;
import unnamed.OnSearchActionListener;
import unnamed.KeywordSelectionListener;
import unnamed.SearchBaseRefreshRunnable;
import unnamed.SearchBaseHideRunnable;
import unnamed.SearchBaseItemClickListener;
import unnamed.SearchBaseCallback;
import unnamed.SearchScrollSyncListener;
import unnamed.PullListener;
import unnamed.AdCardListener;
import unnamed.AdManager;

public abstract class SearchBaseFragment extends BaseAdFragment implements OnSearchActionListener, KeywordSelectionListener, PullListener, AdCardListener{
	/**
	 * Feedback type codes stored in Feedback.feedbackType; onBack picks VIDEO for the home and
	 * video tabs and PLAYLIST for the rest.
	 */
	public static final int FEEDBACK_VIDEO = 3;
	public static final int FEEDBACK_PLAYLIST = 4;

	/**
	 * Set in onAttach, where the cast means the host must be a SearchResultActivity.
	 */
	public SearchResultActivity activity;

	//搜索Content
	public SearchContent searchContent;

	public QuickReturnListView listView;
	public LoadStatusView loadStatusView;
	public CardContentAdapter adapter;

	/**
	 * Inline topic strip plus a cover copy of it; initListeners and showTopics always treat the
	 * two together.
	 */
	public FilterTopicHeaderView topicHeaderView;
	public FilterTopicHeaderView coverTopicHeaderView;
	public String searchKeyword;
	public SearchRecommonKeyView recommendKeyView;
	public int refreshType = 0;
	public boolean feedbackSubmitting; //反馈提交中

	/**
	 * Load type onSearch passes to loadPage; SearchPlayListFragment also tests it when a load
	 * finishes.
	 */
	public int defaultLoadType = 3;

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	/**
	 * Read by refreshData to choose between the delayed ad refresh and a full reload;
	 * SearchPlayListFragment clears it when a load finishes.
	 */
	public boolean refreshing;
	@Override
	public void onAttach(Activity activity) {
		// A host of any other type throws ClassCastException here.
		this.activity = (SearchResultActivity) activity;
		super.onAttach(activity);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built, wired and loaded only once per fragment instance; later calls reuse
		// the cached rootView.
		if(rootView == null){
			createContentView(inflater);
			initListeners();
			loadPage(2);
		}
		// A View can have only one parent, so the cached view is detached from its previous
		// container before being handed back.
		ViewGroup parent = (ViewGroup)rootView.getParent();
		if(parent != null){
			parent.removeView(rootView);
		}
		return rootView;
	}

	protected abstract void createContentView(LayoutInflater inflater);
	public abstract void loadPage(int loadType);
	public abstract String getPageSource();

	/**
	 * Needs listView, loadStatusView and both topic header views already set by createContentView,
	 * or it throws NullPointerException; only recommendKeyView may be missing.
	 */
	private void initListeners() {
		listView.setOnPullDownListener(this);
		loadStatusView.setLoadErrorListener(this);
		topicHeaderView.topicList.setOnItemClickListener(itemClickListener);
		coverTopicHeaderView.topicList.setOnItemClickListener(itemClickListener);
		topicHeaderView.topicList.setOnHScrollListener(new SearchScrollSyncListener(this));;
		coverTopicHeaderView.topicList.setOnHScrollListener(new SearchScrollSyncListener(this));;
		if (recommendKeyView != null) {
			recommendKeyView.setOnRecommonKeyClickListener(this);
		}
	}

	@Override
	public void refreshData() {
		// Without a built view there is nothing to refresh, so the call is dropped.
		if(rootView != null){
			// When not refreshing, only a runnable is posted 150 ms later, and only if the
			// psresult ad page exists, an adapter exists and ads exist for the page's style;
			// otherwise nothing happens.
			if (!refreshing) {
				BaiduAdConfigContent.Page page = AdManager.getInstance().getPage("psresult");
				if (page != null && adapter != null) {
					if (!CommonUtil.isEmpty(AdManager.getInstance().getAdsByStyle(page.styleId))) {
						rootView.postDelayed(new SearchBaseRefreshRunnable(this), 150);
					}
				}
			}  else {
				// While refreshing, the list is emptied first so old cards are not shown during
				// the new type-2 load.
				if(adapter!= null){
					adapter.clearItems();
					adapter.notifyDataSetChanged();
				}
				loadPage(2);
			}
		}
	}

	@Override
	public void onPrepare() {
		// Marks the reload with refresh type 5, then scrolls the topic strip back to its start.
		refreshType = 5;
		loadPage(2);
		topicHeaderView.topicList.smoothScrollTo(0, 0);
	}

	@Override
	public void onRefresh() {
		// Loads more only when cards are already shown: with no content object the load-more state
		// is just closed; otherwise last_pos must not be "-1" and at least 10 cards must be shown.
		// Example: 12 cards with last_pos "20" shows the footer and calls loadPage(3); 8 cards
		// does nothing.
		if(adapter != null && adapter.getCount() > 0){
			if (searchContent == null) {
				listView.loadMoreComplete();
			} else if(!"-1".equals(searchContent.last_pos) && adapter.getCount() >= 10){
				listView.setShowFooter();
				loadPage(3);
			}
		}
	}

	@Override
	public void onSearch() {
		loadPage(defaultLoadType);
	}

	@Override
	public void onBack() {
		// Home and video tabs file video feedback; any other subclass, such as the playlist tab,
		// files playlist feedback.
		if (this instanceof SearchHomeFragment || this instanceof SearchVideoFragment) {
			submitFeedback(FEEDBACK_VIDEO);
		} else {
			submitFeedback(FEEDBACK_PLAYLIST);
		}
	}

	/**
	 * One selector shared by both strips; as a field initializer it exists before initListeners
	 * runs.
	 */
	private HListItemSelector itemClickListener = new SearchBaseItemClickListener(this);

	public void showTopics(List<Topic> topics) {
		// An empty or null list hides only the inline header; the cover copy is left untouched.
		if(CommonUtil.isEmpty(topics)){
			topicHeaderView.setVisibility(View.GONE);
			topicHeaderView.hideTopicView();;
		} else {
			// Inserts the type "1" topic at the front of the caller's own list, so both strips and
			// the analytics below see it at position 0.
			topics.add(0, TopicContent.getTopicByType("1"));
			topicHeaderView.showTopicView();
			topicHeaderView.setTopics(topics);
			topicHeaderView.topicList.updateSelection(0);
			coverTopicHeaderView.setTopics(topics);
			coverTopicHeaderView.topicList.updateSelection(0);
			coverTopicHeaderView.post(new SearchBaseHideRunnable(this));

			// Joins every cid with a trailing "~": for the inserted topic c followed by cids 10
			// and 20, the event carries "cids:c~10~20~".
			StringBuilder sb = new StringBuilder();
			for(Topic t : topics){
				sb.append(t.cid).append("~");
			}
			Analytics.getInstance().event("ldc", "cids:"+ sb.toString(), "refer:" + this.getPageSource(), "rseq:"+activity.getReferSeq());
			// Reports position 0, the entry just selected above.
			Analytics.getInstance().event("chipps", "refer:" + this.getPageSource(), "pos:0", "rseq:"+activity.getReferSeq());
		}
	}

	@Override
	public void onKeywordSelected(String keyword) {
		// Ignored once the host is gone or finishing; otherwise the activity runs a new search
		// with source 6.
		if (activity != null && !activity.isFinishing()) {
			activity.doSearch(keyword, 6);
		}
	}

	protected void showCorrects(List<String> corrects) {
		if (recommendKeyView != null) {
			recommendKeyView.setRecommonKeys(corrects);
		}
	}

	public void submitFeedback(int type) {
		// Nothing to report without a host or a keyword.
		if (activity == null || StringUtil.isNull(activity.getKeyword())) {
			return;
		}
		// 同一关键词只提交一次反馈
		if (type == FEEDBACK_VIDEO) {
			// Each type keeps the last keyword it reported under its own preference key, so one
			// keyword can be reported once as video and once as playlist, and a new keyword
			// replaces the stored one.
			String content = PrefsUtil.getCommonStringPrefs("key_video", "");
			if (!StringUtil.isNull(content) && content.equals(activity.getKeyword())) {
				CommonUtil.showToast(activity, "已经为您提交反馈!", Toast.LENGTH_SHORT);
				return;
			}
			// A submission still marked in progress turns away further calls with a wait toast.
			if (feedbackSubmitting) {
				CommonUtil.showToast(activity, "正在提交反馈，请稍后!", Toast.LENGTH_SHORT);
				return;
			}
			// The keyword is saved before the upload starts, so a second report for it is blocked
			// whatever the upload's outcome.
			PrefsUtil.saveCommonStringPrefs("key_video", activity.getKeyword());
		} else {
			String content = PrefsUtil.getCommonStringPrefs("key_playlist", "");
			if (!StringUtil.isNull(content) && content.equals(activity.getKeyword())) {
				CommonUtil.showToast(activity, "已经为您提交反馈!", Toast.LENGTH_SHORT);
				return;
			}
			if (feedbackSubmitting) {
				CommonUtil.showToast(activity, "正在提交反馈，请稍后!", Toast.LENGTH_SHORT);
				return;
			}
			PrefsUtil.saveCommonStringPrefs("key_playlist", activity.getKeyword());

		}
		feedbackSubmitting = true;
		Feedback feedback = new Feedback();
		feedback.info = activity.getKeyword();
		feedback.feedbackType = type;
		feedback.pageSource = getPageSource();
		// Stored locally first; the manager is then asked to upload pending feedback with
		// SearchBaseCallback as its listener.
		DaoManager.getDao(FeedbackDao.class).save(feedback);
		FeedbackManager fm = FeedbackManager.getInstance();
		fm.setListener(new SearchBaseCallback(this));
		fm.uploadPendingFeedbacks();
		CommonUtil.showToast(activity, "多谢您的反馈!", Toast.LENGTH_SHORT);
	}
}
