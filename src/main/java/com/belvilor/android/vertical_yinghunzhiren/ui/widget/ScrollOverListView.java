package com.belvilor.android.vertical_yinghunzhiren.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilor.android.vertical_yinghunzhiren.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.LikeCallback;
import unnamed.PullDownListener;
import unnamed.PaddingAnimator;
import unnamed.PullListener;
import unnamed.RefreshClickListener;
import unnamed.RefreshRunnable;
import unnamed.ResetIfNotIdleTask;
import unnamed.ScrollCallback;
import unnamed.ScrollRestoreTask;
import unnamed.ScrollToTopTask;
import unnamed.StateThreeTask;
import unnamed.StateTwoTask;
import unnamed.StyleableAttributes;
import unnamed.TouchDispatcher;

/**
 * 下拉刷新、滚动到底部加载更多的列表；列表头可由 header_layout 指定
 */
public class ScrollOverListView extends ListView implements AbsListView.OnScrollListener {

	// 列表头状态
	private static final int STATE_RELEASE = 2; // 松开刷新
	private static final int STATE_PULL = 3; // 下拉刷新
	private static final int STATE_IDLE = 4; // 收起
	private static final int STATE_REFRESHING = 5; // 刷新中

	// 下拉距离与手指移动距离之比
	private static final int PULL_RATIO = 2;

	private Context hostContext;

	private View headerView;
	private View headerArrow;
	private View headerProgress;
	private TextView headerTip;
	private int headerHeight;

	private View footerView;
	private View footerLayout;
	private TextView footerText;
	private View footerLoading;
	private RefreshClickListener footerClickListener;

	private Runnable releaseTask;
	private Runnable pullTask;

	private int state = STATE_IDLE;
	private boolean showHeader;
	private boolean refreshRequested;
	private boolean loading;
	private boolean pulling;
	private float downY;
	private int scrollState = SCROLL_STATE_IDLE;
	private String lastScrollPosition;

	private boolean hasFadingBar;
	private int lastAlpha = -1;

	// 列表内最后加入的头部及滚出后覆盖在列表上的同一视图
	private View lastHeader;
	private View coverView;

	private PullListener pullListener;
	private PullDownListener refreshListener;
	private ScrollCallback scrollCallback;
	private LikeCallback translateListener;
	private List<View.OnTouchListener> touchListeners = new ArrayList<View.OnTouchListener>();

	public ScrollOverListView(Context context) {
		super(context);
		init(context, null);
	}

	public ScrollOverListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ScrollOverListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		hostContext = context;
		int headerLayout = 0;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.ScrollOverListView);
			hasFadingBar = a.getBoolean(StyleableAttributes.ScrollOverListView_has_fading_bar, false);
			headerLayout = a.getResourceId(StyleableAttributes.ScrollOverListView_header_layout, 0);
			a.recycle();
		}

		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.include_list_refresh_header, this, false);
		headerArrow = headerView.findViewById(R.id.img_refresh_arrow);
		headerProgress = headerView.findViewById(R.id.pb_refresh_progress);
		headerTip = (TextView) headerView.findViewById(R.id.tv_refresh_tip);
		headerHeight = headerView.findViewById(R.id.rlayout_refresh_header).getLayoutParams().height;
		if (headerLayout != 0) {
			inflater.inflate(headerLayout, (ViewGroup) headerView, true);
		}
		headerView.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(headerView, null, false);

		footerView = inflater.inflate(R.layout.include_list_load_footer, this, false);
		footerLayout = footerView.findViewById(R.id.rlayout_load_more);
		footerText = (TextView) footerView.findViewById(R.id.tv_load_more);
		footerLoading = footerView.findViewById(R.id.pb_load_more);
		footerClickListener = new RefreshClickListener(this);
		footerView.setOnClickListener(footerClickListener);
		addFooterView(footerView, null, false);

		releaseTask = new StateTwoTask(this);
		pullTask = new StateThreeTask(this);
		changeState(STATE_IDLE);

		setOnTouchListener(new TouchDispatcher(this, null));
	}

	/**
	 * 挂到窗口后才接收滚动：子类(QuickReturnListView)的onScroll要用到构造之后才设置的视图；
	 * 加载更多等由列表自己处理，子类覆盖onScroll也不影响
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				ScrollOverListView.this.onScrollStateChanged(view, scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 布局后列表未移动时不回调：回调中改动视图会引起下一轮布局
				View first = getChildAt(0);
				String position = firstVisibleItem + ":" + (first == null ? 0 : first.getTop()) + ":" + visibleItemCount + ":" + totalItemCount;
				if (position.equals(lastScrollPosition)) {
					return;
				}
				lastScrollPosition = position;
				ScrollOverListView.this.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				onListScroll(firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
	}

	public static Context getHostContext(ScrollOverListView view) {
		return view.hostContext;
	}

	public static View getHeaderView(ScrollOverListView view) {
		return view.headerView;
	}

	public static int getHeaderHeight(ScrollOverListView view) {
		return view.headerHeight;
	}

	public static View getHeaderArrow(ScrollOverListView view) {
		return view.headerArrow;
	}

	public static View getHeaderProgress(ScrollOverListView view) {
		return view.headerProgress;
	}

	public static TextView getFooterText(ScrollOverListView view) {
		return view.footerText;
	}

	public static View getFooterLoading(ScrollOverListView view) {
		return view.footerLoading;
	}

	public static PullListener getPullListener(ScrollOverListView view) {
		return view.pullListener;
	}

	public static PullDownListener getRefreshListener(ScrollOverListView view) {
		return view.refreshListener;
	}

	public static List<View.OnTouchListener> getTouchListeners(ScrollOverListView view) {
		return view.touchListeners;
	}

	public static int getState(ScrollOverListView view) {
		return view.state;
	}

	public static void setState(ScrollOverListView view, int state) {
		view.changeState(state);
	}

	public static void setHeaderState(ScrollOverListView view, int state) {
		view.changeState(state);
	}

	public static void resetState(ScrollOverListView view) {
		restorePosition(view, STATE_IDLE);
	}

	/**
	 * 列表头收回原位并置为指定状态
	 */
	public static void restorePosition(ScrollOverListView view, int state) {
		view.headerView.setPadding(0, -view.headerHeight, 0, 0);
		view.changeState(state);
	}

	public static boolean isRefreshRequested(ScrollOverListView view) {
		return view.refreshRequested;
	}

	public static void setRefreshRequested(ScrollOverListView view, boolean requested) {
		view.refreshRequested = requested;
	}

	public static boolean isLoading(ScrollOverListView view) {
		return view.loading;
	}

	public static void setLoading(ScrollOverListView view, boolean loading) {
		view.loading = loading;
	}

	private void changeState(int newState) {
		state = newState;
		switch (newState) {
			case STATE_RELEASE:
				headerTip.setText("松开刷新");
				headerArrow.setRotation(180);
				break;
			case STATE_REFRESHING:
				headerTip.setText("正在刷新...");
				headerArrow.setVisibility(INVISIBLE);
				headerProgress.setVisibility(VISIBLE);
				break;
			default:
				headerTip.setText("下拉刷新");
				headerArrow.setRotation(0);
				break;
		}
	}

	/**
	 * 下拉刷新、加载更多的监听：onPrepare 刷新，onRefresh 加载更多
	 */
	public void setOnPullDownListener(final PullListener listener) {
		pullListener = listener;
		refreshListener = new PullDownListener() {
			@Override
			public void onRefresh() {
				listener.onPrepare();
			}

			@Override
			public void onLoadMore() {
				listener.onRefresh();
			}
		};
	}

	/**
	 * 下拉刷新、加载更多的监听：onRefresh 刷新，onLoadMore 加载更多
	 */
	public void setOnPullDownListener(final PullDownListener listener) {
		refreshListener = listener;
		pullListener = new PullListener() {
			@Override
			public void onPrepare() {
				listener.onRefresh();
			}

			@Override
			public void onRefresh() {
				listener.onLoadMore();
			}
		};
	}

	public void setOnListViewScrollListener(ScrollCallback callback) {
		scrollCallback = callback;
	}

	/**
	 * 列表头滚动时回调 0~255 的透明度
	 */
	public void setOnTranslateListener(LikeCallback listener) {
		translateListener = listener;
		lastAlpha = -1;
	}

	public void addTouchListener(View.OnTouchListener listener) {
		touchListeners.add(listener);
	}

	/**
	 * 列表内最后加入的头部滚出顶部后显示 cover
	 */
	public void setCoverLayView(View cover) {
		coverView = cover;
	}

	@Override
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		super.addHeaderView(v, data, isSelectable);
		if (v != headerView) {
			lastHeader = v;
		}
	}

	public View getHeaderView() {
		return headerView;
	}

	public void setShowHeader() {
		showHeader = true;
	}

	public void setHideHeader() {
		showHeader = false;
	}

	public void setShowFooter() {
		footerLayout.setVisibility(VISIBLE);
	}

	public void setHideFooter() {
		footerLayout.setVisibility(GONE);
	}

	public void hideFooter() {
		loadMoreComplete();
		setHideFooter();
	}

	/**
	 * 刷新完成，收起列表头
	 */
	public void refreshComplete() {
		if (state != STATE_REFRESHING) {
			return;
		}
		ScrollRestoreTask restoreTask = new ScrollRestoreTask(this, STATE_IDLE);
		if (getFirstVisiblePosition() > 0) {
			restoreTask.run();
		} else {
			animateHeader(headerView.getPaddingTop(), -headerHeight, restoreTask);
		}
	}

	/**
	 * 加载更多完成
	 */
	public void loadMoreComplete() {
		loading = false;
		footerText.setVisibility(VISIBLE);
		footerLoading.setVisibility(INVISIBLE);
	}

	/**
	 * 刷新与加载更多都完成
	 */
	public void finishLoading() {
		refreshComplete();
		loadMoreComplete();
	}

	/**
	 * 回到顶部并刷新
	 */
	public void startRefresh() {
		if (state == STATE_REFRESHING || refreshListener == null) {
			return;
		}
		post(new ScrollToTopTask(this, 0));
		refreshRequested = true;
		changeState(STATE_REFRESHING);
		animateHeader(headerView.getPaddingTop(), 0, new RefreshRunnable(this, STATE_REFRESHING));
	}

	private void animateHeader(int from, int to, Runnable endAction) {
		PaddingAnimator animator = new PaddingAnimator(this, null);
		animator.setRange(from, to);
		animator.setEndAction(endAction);
		post(animator);
	}

	private boolean canPull() {
		return showHeader && refreshListener != null && state != STATE_REFRESHING && headerHeight > 0;
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0 && headerView.getParent() == this && headerView.getTop() >= 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				pulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!canPull()) {
					break;
				}
				if (!pulling) {
					// 未到顶部或向上滑动时由列表自己滚动
					if (!isAtTop() || ev.getY() <= downY) {
						downY = ev.getY();
						break;
					}
					pulling = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				int distance = Math.max(0, (int) (ev.getY() - downY) / PULL_RATIO);
				headerView.setPadding(0, distance - headerHeight, 0, 0);
				int target = distance >= headerHeight ? STATE_RELEASE : STATE_PULL;
				if (target != state) {
					post(target == STATE_RELEASE ? releaseTask : pullTask);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pulling) {
					pulling = false;
					releaseHeader();
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 松手：拉过列表头高度则刷新，否则收起
	 */
	private void releaseHeader() {
		removeCallbacks(releaseTask);
		removeCallbacks(pullTask);
		int top = headerView.getPaddingTop();
		if (top >= 0) {
			refreshRequested = true;
			changeState(STATE_REFRESHING);
			animateHeader(top, 0, new RefreshRunnable(this, STATE_REFRESHING));
		} else {
			changeState(STATE_PULL);
			animateHeader(top, -headerHeight, new ResetIfNotIdleTask(this));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollCallback != null) {
			scrollCallback.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private void onListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (translateListener != null) {
			dispatchTranslate();
		}
		if (coverView != null) {
			boolean headerShown = lastHeader != null && lastHeader.getParent() == this && lastHeader.getTop() >= 0;
			coverView.setVisibility(headerShown ? GONE : VISIBLE);
		}
		// 滚动到底部时加载更多
		if (scrollState != SCROLL_STATE_IDLE && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			footerClickListener.onClick(footerView);
		}
	}

	private void dispatchTranslate() {
		int alpha = 255;
		if (getFirstVisiblePosition() == 0 && headerView.getParent() == this) {
			int range = headerView.getHeight();
			if (hasFadingBar) {
				range -= getResources().getDimensionPixelSize(R.dimen.title_bar_height);
			}
			alpha = range <= 0 ? 255 : Math.min(255, Math.max(0, -headerView.getTop() * 255 / range));
		}
		if (alpha != lastAlpha) {
			lastAlpha = alpha;
			translateListener.onTranslate(alpha);
		}
	}
}
