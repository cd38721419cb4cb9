package unnamed;

/**
 * 列表下拉刷新、加载更多的监听 (ScrollOverListView.setOnPullDownListener)
 */
public interface LoadErrorListener2 {

	public void onRefresh();

	public void onLoadMore();

}
