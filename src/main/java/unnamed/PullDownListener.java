package unnamed;

/**
 * 列表下拉刷新、加载更多的监听 (ScrollOverListView.setOnPullDownListener)
 */
public interface PullDownListener {

	public void onRefresh();

	public void onLoadMore();

}
