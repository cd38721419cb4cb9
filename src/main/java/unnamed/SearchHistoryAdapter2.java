/*
 * List adapter that shows search topic history entries as rows of keyword text, with the delete
 * icon hidden.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.SearchTopicHistory;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.SearchTitleView;

public class  SearchHistoryAdapter2 extends BaseListAdapter<SearchTopicHistory> {
    final SearchTitleView view;

    public  SearchHistoryAdapter2(SearchTitleView searchtitleview, Context context) {
        super(context);
        view = searchtitleview;
    }
    /**
     * Returns null only when the item list is empty or null; any other index is passed straight to
     * get, so an index out of range throws.
     */
    public SearchTopicHistory getTopicHistory(int i) {
        if(CommonUtil.isEmpty(items))
            return null;
        else
            return (SearchTopicHistory)items.get(i);

    }


    public Object getItem(int i) {
        return getTopicHistory(i);
    }


    public View getView(int i, View view, ViewGroup viewgroup) {
        // A new row is inflated on every call; the recycled view passed in is never reused.
        View view1 = inflater.inflate(R.layout.list_item_search_history,null);
        TextView textview =  (TextView)view1.findViewById(R.id.tv_history_keyword);
        View imageview = view1.findViewById(R.id.img_delete);

        // setVisibility(8) is View.GONE, so the delete icon never appears in these rows.
        imageview.setVisibility(8);
        SearchTopicHistory searchtopichistory = getTopicHistory(i);
        // A null history entry leaves the row's text as the layout defines it.
        if(searchtopichistory != null)
            textview.setText(searchtopichistory.keyword);

        return view1;
    }

}
