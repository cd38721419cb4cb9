package unnamed;

/**
 * 趣单视频切换排序的回调
 */
public interface OrderByClickListener {

	void onOrderByClick();
}
