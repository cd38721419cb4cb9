package unnamed;

import android.content.Context;

/**
 * 邀请流程：选择二级类型，与TopicSelectAdapter相同的多选表格
 */
public class SubTypeSelectAdapter extends TopicSelectAdapter {

	public SubTypeSelectAdapter(Context context) {
		super(context);
	}
}
