package unnamed;

import com.belvilor.android.framework.ServiceManager;
import com.belvilor.android.framework.net.HttpRequester;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.vertical_yinghunzhiren.ui.invite.InviteAcceptRecomActivity;

/**
 * 提交接受/拒绝邀请人推荐的类型(在子线程运行)
 */
public class RecomSubmitTask implements Runnable {

	final InviteAcceptRecomActivity activity;
	final HttpRequester requester;

	public RecomSubmitTask(InviteAcceptRecomActivity activity, HttpRequester requester) {
		this.activity = activity;
		this.requester = requester;
	}

	@Override
	public void run() {
		String url = ApiUrls.buildUrl(new CommonRequestParams().getParams(), ApiUrls.baseUrl + "v4/invite/recom.json");
		int statusCode = ServiceManager.getNetworkService().postSync(url, requester);
		LogUtil.d("-----> invite recom submitted: " + statusCode);
	}
}
