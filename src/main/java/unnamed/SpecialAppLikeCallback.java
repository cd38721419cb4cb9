package unnamed;

import com.belvilor.android.framework.lib.RequestListener;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.MainActivity;

import java.util.ArrayList;

/**
 * 首页加载的特殊喜欢话题，存入MainActivity.mSpecialTopics
 */
public class SpecialAppLikeCallback extends RequestListener {

	final MainActivity activity;

	public SpecialAppLikeCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(int statusCode, String response) {
		if (statusCode != 200 || StringUtil.isNull(response)) {
			return;
		}
		TopicContent content = JsonUtil.fromJson(response, TopicContent.class);
		if (content != null && !CommonUtil.isEmpty(content.topics)) {
			if (MainActivity.mSpecialTopics == null) {
				MainActivity.mSpecialTopics = new ArrayList<Topic>();
			}
			MainActivity.mSpecialTopics.clear();
			MainActivity.mSpecialTopics.addAll(content.topics);
		}
	}
}
