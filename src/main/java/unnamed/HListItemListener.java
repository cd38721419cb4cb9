package unnamed;

import android.view.View;

/**
 * Callback for item taps in a horizontal list, given both indexes.
 */
public interface HListItemListener {

	/**
	 * 点击item，当前选中坐标位置
	 * 
	 * @param activeIndex
	 *            被点击的索引号
	 * @param selectedIndex
	 *            当前选中的索引号
	 */
	public void onItemSelected(View v, int activeIndex, int selectedIndex);

}
