package unnamed;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.KeptVideoContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;

/**
 * 播放页只带wid打开时，按wid加载视频信息，加载成功后开始播放
 */
public class LoadVideoTask extends GsonRequestWrapper<KeptVideoContent> {

	final PlayActivity activity;

	public LoadVideoTask(PlayActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String generalUrl() {
		CommonRequestParams params = new CommonRequestParams();
		params.addParam("wid", PlayActivity.getWid(activity));
		return ApiUrls.buildUrl(params.getParams(), "http://video.example/v4/video/getVideoInfo.json");
	}

	@Override
	protected void onSuccess(KeptVideoContent content) {
		if (activity.isFinishing()) {
			return;
		}
		ProgressDialogUtil.dismissProgress(PlayActivity.getProgressDialog(activity));
		if (content == null || CommonUtil.isEmpty(content.videos)) {
			PlayActivity.showLoadError(activity);
			return;
		}
		TopicDbSaver.saveTopics(content.topics, false);
		Video video = content.videos.get(0);
		if (StringUtil.isNotNull(PlayActivity.getPid(activity))) {
			video.playlist = PlayActivity.getPid(activity);
		}
		video.sequenceId = System.currentTimeMillis();
		PlayActivity.setCurrentVideo(activity, video);
		PlayActivity.initPage(activity);
		activity.playHelper.playVideo(video, PlayActivity.getSourceRefer(activity));
	}

	@Override
	protected void onError(int statusCode, VolleyError error) {
		onAuthFailure(statusCode);
	}

	@Override
	protected void onAuthFailure(int statusCode) {
		if (!activity.isFinishing()) {
			ProgressDialogUtil.dismissProgress(PlayActivity.getProgressDialog(activity));
			PlayActivity.showLoadError(activity);
		}
	}
}
