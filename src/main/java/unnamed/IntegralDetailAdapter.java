package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * 积分明细列表：标题和积分变化，下面是时间
 */
public class IntegralDetailAdapter extends BaseListAdapter<JSONObject> {

	public IntegralDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		if (itemView == null) {
			itemView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		JSONObject record = items.get(position);
		long integral = record.optLong("integral");
		((TextView) itemView.findViewById(android.R.id.text1)).setText(record.optString("title") + "  " + (integral > 0 ? "+" : "") + integral);
		((TextView) itemView.findViewById(android.R.id.text2)).setText(TimeAgoUtil.formatTimeAgo(record.optString("time")));
		return itemView;
	}
}
