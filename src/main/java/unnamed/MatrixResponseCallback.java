package unnamed;

import com.belvilor.android.framework.lib.RequestListener;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.components.VideoDownloadReceiver;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicContent;

/**
 * 已下载视频的话题(topic/matrix.json)，存入话题库供离线页分组
 */
public class MatrixResponseCallback extends RequestListener {

	final VideoDownloadReceiver receiver;

	public MatrixResponseCallback(VideoDownloadReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onComplete(int statusCode, String response) {
		if (statusCode != 200 || StringUtil.isNull(response)) {
			return;
		}
		TopicContent content = JsonUtil.fromJson(response, TopicContent.class);
		if (content != null && !CommonUtil.isEmpty(content.topics)) {
			TopicDbSaver.saveTopics(content.topics, true);
		}
	}
}
