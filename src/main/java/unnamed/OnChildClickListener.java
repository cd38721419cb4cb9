package unnamed;

import android.view.View;

/**
 * Passes the container, the tapped child and the child's list position.
 */
public interface OnChildClickListener {

	/**
	 * 子项点击监听回调
	 * @param parent 父View
	 * @param child 子项View
	 * @param position 子项列表位置
	 */
	public void onChildClick(View parent, View child, int position);

}
