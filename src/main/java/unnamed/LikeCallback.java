package unnamed;

/**
 * 列表头滚动时的回调 (ScrollOverListView.setOnTranslateListener)
 */
public interface LikeCallback {

	/**
	 * @param distance 列表头滚出的程度, 0 ~ 255
	 */
	public void onTranslate(int distance);

}
