/*
 * Shows a list of cards that comes from the network through UserAttentionUpdateRequest, or from
 * locally downloaded videos when there is no connection. The view tree is inflated once and cached
 * in rootView, and loadContent does nothing until rootView and adapter exist. Fresh loads pass 2
 * to loadContent; paging passes 3 and stops once content.lastSeq is "-1". The host activity must
 * be a UserAttentionActivity, and the fragment must be built through newInstance so that onCreate
 * finds its "rseq" argument.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.ZeromVideoDao;
import com.belvilor.android.framework.store.model.ScanVideo;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent.Card;
import com.belvilor.android.vertical_yinghunzhiren.content.UserAttentionContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.UserAttentionActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdManager;
import unnamed.CardContentAdapter;
import unnamed.HideViewRunnable;
import unnamed.OnSearchActionListener;
import unnamed.PullListener;
import unnamed.UserAttentionUpdateRequest;

public class UserAttentionUpdateFragment extends BaseAdFragment implements OnSearchActionListener, PullListener{

	private RelativeLayout filterTipLayout;
	private TextView filterTipView;

	private ScrollOverListView listView;
	/**
	 * 列表适配器
	 */
	private CardContentAdapter adapter;
	private LoadStatusView loadStatusView;
	/**
	 * Read from the "rseq" argument in onCreate and overwritten on every trackPageStart call.
	 */
	public long requestSeq;
	private UserAttentionContent content;
	/**
	 * While true, refreshData and onPrepare skip their reload; this class only reads the flag.
	 */
	public boolean refreshing;
	private UserAttentionActivity activity;
	/**
	 * Puts the sequence into the arguments Bundle rather than a field, so the value is still there
	 * when the fragment is re-created from its arguments.
	 */
	public static UserAttentionUpdateFragment newInstance (long requestSeq) {

		UserAttentionUpdateFragment fragment = new UserAttentionUpdateFragment();
		Bundle args = new Bundle();
		args.putLong("rseq", requestSeq);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity acttach) {
		// A host of any other type throws ClassCastException here, before the super call.
		activity=(UserAttentionActivity)acttach;
		super.onAttach(acttach);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null unless the fragment came from newInstance, so this line would
		// throw.
		requestSeq = getArguments().getLong("rseq");
	}

	/**
	 * Every analytics event, ad load, adapter and status-view call in this class uses this "plike"
	 * tag.
	 */
	public String getPageRefer() {
		return "plike";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The views are built and the first load starts only on the first call; later calls reuse
		// the cached tree.
		if (rootView == null) {
			initViews();
			loadContent(2);
		}

		// A cached rootView can still be attached to the container from an earlier call, and a
		// view cannot have two parents, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	public void trackPageStart(String refer, long seq) {
		requestSeq = seq;
		// Each value is sent as a "key:value" string, e.g. seq 5 gives "rseq:5".
		Analytics.getInstance().onPageStart("refer:" + getPageRefer(), "info:" + refer, "rseq:" + seq);
		
		AdManager.getInstance().loadAds(getPageRefer());
	}
	
	/**
	 * Static accessors that take the fragment explicitly and return or replace its private fields.
	 */
	public static CardContentAdapter getAdapter(UserAttentionUpdateFragment instance) {
		return instance.adapter;
	}
	
	public static LoadStatusView getLoadStatusView(UserAttentionUpdateFragment instance) {
		return instance.loadStatusView;
	}
	
	public static ScrollOverListView getListView(UserAttentionUpdateFragment instance) {
		return instance.listView;
	}
	
	public static UserAttentionContent setContent(UserAttentionUpdateFragment instance,UserAttentionContent content) {
		instance.content = content;
		return instance.content;
	}
	
	public static UserAttentionContent getContent(UserAttentionUpdateFragment instance) {
		return instance.content;
	}
	
	public static RelativeLayout getFilterTipLayout(UserAttentionUpdateFragment instance) {
		return instance.filterTipLayout;
	}
	
	public static UserAttentionActivity getHostActivity(UserAttentionUpdateFragment instance) {
		return instance.activity;
	}

	private void initViews() {
		// Inflating with a null parent leaves the root detached, which is why onCreateView has to
		// remove it from any old parent itself.
		rootView = LayoutInflater.from(activity).inflate(R.layout.layer_user_attent_list, null);
		loadStatusView = (LoadStatusView) rootView.findViewById(R.id.lsv_context);
		listView = (ScrollOverListView) rootView.findViewById(R.id.home_list);
		listView.setShowHeader();
		filterTipLayout = (RelativeLayout) rootView.findViewById(R.id.pl_filter_tip_rlayout);
		filterTipView = (TextView) rootView.findViewById(R.id.tv_pl_filter_tip);

		adapter = new CardContentAdapter(activity, getPageRefer(), this);
		listView.setAdapter(adapter);
		// The fragment is the list's pull-down listener and the status view's load-error listener,
		// so the pull and error callbacks below come from these two registrations.
		listView.setOnPullDownListener(this);
		loadStatusView.setLoadErrorListener(this);
	}

	@Override
	public void refreshData() {
		if (rootView != null && !refreshing) {
			//执行刷新操作,埋统计点
			Analytics.getInstance().event("refresh", "refer:" + getPageRefer(), "ntype:2");
			if (adapter != null) {
				// An empty adapter gets a direct load; otherwise the list's own refresh is started
				// instead of calling loadContent here.
				if (adapter.getCount() == 0) {
					loadContent(2);
				} else {
					listView.startRefresh();
				}
			}
		}
	}

	/**
	 * 加载下载的视频
	 */
	private void loadDownloadedVideos() {
		ZeromVideoDao dao = DaoManager.getDao(ZeromVideoDao.class);
		List<ZeromVideo> zeromVideos = dao.getDownloadedList(true);
		// With nothing downloaded, the list is cleared and both the refresh and load-more
		// indicators are ended, so no spinner is left running.
		if (CommonUtil.isEmpty(zeromVideos)) {
			adapter.clearItems();
			adapter.notifyDataSetChanged();
			loadStatusView.setStatus(2, getPageRefer());
			listView.refreshComplete();
			listView.loadMoreComplete();
		} else {
			if (content == null) {
				content = new UserAttentionContent();
			}
			// A lastSeq of "-1" makes onRefresh hide the footer instead of asking for another
			// page, since a local list has nothing more to page.
			content.lastSeq = "-1";
			content.data = new ArrayList<Card>();
			Card card = null;
			// Each downloaded video becomes one card of type "v" wrapping a ScanVideo, in the
			// order the DAO returned them.
			for (ZeromVideo zeromVideo : zeromVideos) {
				card = new Card();
				card.ct = "v";
				card.video = new ScanVideo(zeromVideo);
				content.data.add(card);
			}
			listView.setHideFooter();
			adapter.setItems(content.data);
			adapter.notifyDataSetChanged();
			loadStatusView.setStatus(3, getPageRefer());
			listView.refreshComplete();
			listView.loadMoreComplete();
		}
	}

	public void loadContent(int newSeq) {
		if (rootView != null && adapter != null) {
			// Offline, the local list is shown in place of the request, whatever newSeq was.
			if (!NetworkUtil.isConnected(activity)) {
				loadDownloadedVideos();
			} else {
				new UserAttentionUpdateRequest(this, newSeq).start(UserAttentionContent.class);
			}
		}
	}

	public void showFilterTip(boolean isFiltering) {
		if (rootView == null) {
			return;
		}
		if (filterTipLayout != null) {
			filterTipLayout.setVisibility(View.VISIBLE);
			// Picks one of two fixed messages based on isFiltering.
			filterTipView.setText(isFiltering?"将不再自动缓存该趣单视频":"将自动缓存该趣单更新视频");
			// Clearing first makes repeated calls restart the slide-in from the beginning.
			filterTipLayout.clearAnimation();
			Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom);
			filterTipLayout.startAnimation(animation);
			// The tip stays up for 3000 ms before HideViewRunnable runs.
			filterTipLayout.postDelayed(new HideViewRunnable(this), 3000L);
		}
	}


	@Override
	public void onSearch() {
		loadContent(2);
	}

	@Override
	public void onBack() {
		loadContent(2);
	}

	@Override
	public void onPrepare() {
		// Works like refreshData, but always reloads with 2 rather than starting the list's
		// refresh when items already exist.
		if (rootView != null) {
			if (!refreshing) {
				//执行刷新操作,埋统计点
				Analytics.getInstance().event("refresh", "refer:" + getPageRefer(), "ntype:2");
				if (adapter != null) {
					loadContent(2);
				}
			}
		}
	}

	/**
	 * Pages only while content exists and its lastSeq is not "-1"; otherwise the footer is hidden
	 * so the list stops asking for more.
	 */
	@Override
	public void onRefresh() {
		//加载更多数据
		if (content == null || content.lastSeq.equals("-1")) {
			listView.setHideFooter();
		} else {
			loadContent(3);
		}
	}

	public void reloadIfReady() {
		// refreshData makes the same rootView check and adds the refreshing check, so this is a
		// no-op until the views exist.
		if (rootView != null && adapter != null) {
			refreshData();
		}
	}

}
