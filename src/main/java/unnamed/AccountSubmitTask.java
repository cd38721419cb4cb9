package unnamed;

import com.belvilor.android.framework.ServiceManager;
import com.belvilor.android.framework.net.HttpRequester;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.vertical_yinghunzhiren.ui.invite.InviteAccountInfoActivity;

/**
 * 提交收款信息(在子线程运行)
 */
public class AccountSubmitTask implements Runnable {

	final InviteAccountInfoActivity activity;
	final HttpRequester requester;

	public AccountSubmitTask(InviteAccountInfoActivity activity, HttpRequester requester) {
		this.activity = activity;
		this.requester = requester;
	}

	@Override
	public void run() {
		String url = ApiUrls.buildUrl(new CommonRequestParams().getParams(), ApiUrls.baseUrl + "v4/invite/account.json");
		int statusCode = ServiceManager.getNetworkService().postSync(url, requester);
		LogUtil.d("-----> invite account submitted: " + statusCode);
	}
}
