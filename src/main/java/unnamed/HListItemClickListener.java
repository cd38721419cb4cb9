/*
 * Handles a click on one position of an HListView by moving the view's selected index there and
 * notifying the view's item selector.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.HListView;

public class HListItemClickListener implements View.OnClickListener {
	final HListView listView;
	final int position;

	public HListItemClickListener(HListView listView, int position) {
		this.listView = listView;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Acts only if this position is not already selected, a selector is set and canSelect()
		// returns false. The index is assigned before onItemClicked runs.
		if (HListView.getSelectedIndex(listView) != position
				&& HListView.getItemClickListener(listView) != null
				&& !HListView.getItemClickListener(listView).canSelect()) {
			HListView.assignSelectedIndex(listView, position);
			HListView.getItemClickListener(listView).onItemClicked(v, position);
		}
	}
}
