package unnamed;

/**
 * 收藏列表页的回调：列表内容有变化时刷新，列表为空时回到首页
 */
public interface KeptListCallback {

	void onItemsChanged();

	void goToMain();
}
