package unnamed;

import android.view.View;

/**
 * 横向ListView item选择器
 */
public interface HListItemSelector {

	/**
	 * 是否可选择，或者，切换，某种前置工作状态
	 * @return boolean true 不可选 false 可选
	 */
	public boolean canSelect();

	/**
	 * Called only after canSelect() returned false and the selection moved to index.
	 */
	public void onItemClicked(View v, int index);

}
