package unnamed;

/**
 * Receives the keyword text exactly as shown in the tapped view.
 */
public interface KeywordSelectionListener {

	/**
	 * 点击话题热词回调
	 * @param keyword 点击的热词
	 */
	public void onKeywordSelected(String keyword);

}
