/*
 * Callbacks fired when a scrolling list reaches its first or last item.
 */
package unnamed;

/**
 * 
 * 列表滚动监听
 * 
 */
public interface ScrollEdgeListener {
	public void onReachStart();
	public void onReachEnd();
}
