package unnamed;

/**
 * 分页标签(HorizontalScrollPageView)选中某页
 */
public interface OnPageSelectedListener {

	void onPageSelected(int position);
}
