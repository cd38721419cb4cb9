/*
 * Shows SearchHistory keywords one per row for the search title. Rows are built from the inherited
 * items list and inflater.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.SearchHistory;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.SearchTitleView;

/**
 * 搜索历史
 */
public class SearchTitleHistoryAdapter extends BaseListAdapter<SearchHistory>{
	final SearchTitleView titleView;

	@Override
	public Object getItem(int position) {
		return getHistory(position);
	}

	public SearchTitleHistoryAdapter(SearchTitleView view, Context context) {
		super(context);
		titleView = view;
	}

	public SearchHistory getHistory(int position) {
		// Returns null while CommonUtil reports items empty. Otherwise List.get still throws for a
		// position past the end.
		return CommonUtil.isEmpty(items)?null: items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View recmKeyView = inflater.inflate(R.layout.list_item_search_history,null);
		TextView tvKeyword = (TextView) recmKeyView.findViewById(R.id.tv_history_keyword);
		// The row layout has a delete icon, which is hidden here so that rows show only the
		// keyword.
		recmKeyView.findViewById(R.id.img_delete).setVisibility(View.GONE);
		SearchHistory recmKey = getHistory(position);
		// A null entry leaves the keyword text as it was inflated.
		if (null != recmKey) {
			tvKeyword.setText(recmKey.keyword);
		}
		return recmKeyView;
	}



}
