package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * 邀请成功名单：被邀请的用户和接受的类型，下面是时间
 */
public class InviteHistoryAdapter extends BaseListAdapter<JSONObject> {

	public InviteHistoryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		if (itemView == null) {
			itemView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		JSONObject user = items.get(position);
		((TextView) itemView.findViewById(android.R.id.text1)).setText(user.optString("sid") + "  " + user.optString("typeName"));
		((TextView) itemView.findViewById(android.R.id.text2)).setText(TimeAgoUtil.formatTimeAgo(user.optString("time")));
		return itemView;
	}
}
