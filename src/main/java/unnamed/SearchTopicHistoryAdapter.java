/*
 * Adapts a list of SearchTopicHistory entries into rows of two cells each. getCount turns the
 * entry count into a row count, which is capped while SearchHistoryView reports history hidden.
 * getView binds entries 2·position and 2·position+1 into a freshly inflated row. The Topic* click
 * listeners report taps and deletions through the listener field, which setOnHistoryListener sets
 * and which may stay null.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.SearchTopicHistory;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.SearchHistoryView;

public class SearchTopicHistoryAdapter extends BaseListAdapter<SearchTopicHistory>{
/**
 * Package-visible so the Topic* click listeners can read it on each click.
 */
SearchHistoryListener listener;
final SearchHistoryView view;

	@Override
	public int getCount() {
		int size = getList().size();
		// With history visible, 5 entries give 3 rows. With it hidden, 6 entries give 2 rows, so
		// only the first 4 show, and 4 entries give 2 rows.
		return SearchHistoryView.isHistoryVisible(view)? getRowCount(size) : (size > 4? 2: getRowCount(size));
	}

	private int getRowCount(int size) {
		// This is the ceiling of size/2: 7 gives 4, 6 gives 3 and 0 gives 0.
		return size % 2 ==0? size /2 : size /2 +1;
	}

	public SearchTopicHistoryAdapter(SearchHistoryView view,Context context) {
		super(context);
		this.view = view;
	}

	public void setOnHistoryListener(SearchHistoryListener listener) {
		this.listener = listener;
	}


	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Here this.view is the SearchHistoryView field, not the row parameter of the same name. A
		// new row is inflated on every call.
		View recmTopicView = LayoutInflater.from(this.view.getContext()).inflate(R.layout.include_item_search_history,null);
		RelativeLayout rlayoutLeft = (RelativeLayout) recmTopicView.findViewById(R.id.rlayout_first_container);
		TextView tvKeywordLeft = (TextView) recmTopicView.findViewById(R.id.tv_first_history);
		ImageButton btnDelLeft = (ImageButton) recmTopicView.findViewById(R.id.btn_first_del);
		RelativeLayout rlayoutRight = (RelativeLayout) recmTopicView.findViewById(R.id.rlayout_second_container);
		TextView tvKeywordRight = (TextView) recmTopicView.findViewById(R.id.tv_second_history);
		ImageButton btnDelRight = (ImageButton) recmTopicView.findViewById(R.id.btn_second_del);
		//第一个位置绑定
		bindFirstItem(position,rlayoutLeft,tvKeywordLeft,btnDelLeft);
		//第二个
		bindSecondItem(position,rlayoutRight,tvKeywordRight,btnDelRight);
		return recmTopicView;
	}

	private void bindFirstItem(int position,RelativeLayout layout, TextView tvKeyword, ImageButton btnDel) {

		// Because the row count never exceeds the ceiling of size/2, 2·position always falls
		// inside the list.
		final SearchTopicHistory history = getList().get(position*2);
		layout.setVisibility(View.VISIBLE);
		tvKeyword.setText(history.keyword);
		layout.setOnClickListener(new TopicHistoryItemClickListener(this, position, history));
		btnDel.setOnClickListener(new TopicHistoryDeleteClickListener(this, history));

	}

	private void bindSecondItem(int position,RelativeLayout layout, TextView tvKeyword, ImageButton btnDel) {
		int index = position*2+1;
		// When the last row of an odd-sized list has no second entry, INVISIBLE hides the cell but
		// keeps its layout space.
		if (index < getList().size()) {
			final SearchTopicHistory history = getList().get(index);
			layout.setVisibility(View.VISIBLE);
			tvKeyword.setText(history.keyword);
			layout.setOnClickListener(new TopicHistoryItemClickListener2(this,position,history));
			btnDel.setOnClickListener(new TopicHistoryDeleteClickListener2(this,history));
		}else {
			layout.setVisibility(View.INVISIBLE);
		}
	}

}
