package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.HorizontalScrollPageView;

import java.util.List;

/**
 * 分页标签：每页一个标签(如"1-10")，当前页选中；点击切换到该页并通知监听
 */
public class PageAdapter extends BaseListAdapter<String> {

	final HorizontalScrollPageView pageView;

	public PageAdapter(HorizontalScrollPageView pageView, Context context) {
		super(context);
		this.pageView = pageView;
	}

	public void setList(List<String> pages) {
		setItems(pages);
	}

	public List<String> getList() {
		return getItems();
	}

	@Override
	public View getView(final int position, View itemView, ViewGroup viewGroup) {
		LinearLayout layout = new LinearLayout(context);
		TextView textView = new TextView(context);
		textView.setText(items.get(position));
		textView.setSelected(position == pageView.getCurrentPage());
		layout.addView(textView);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageView.setPage(position);
				pageView.loadPages();
				if (HorizontalScrollPageView.getPageListener(pageView) != null) {
					HorizontalScrollPageView.getPageListener(pageView).onPageSelected(position);
				}
			}
		});
		return layout;
	}
}
