package unnamed;

import com.belvilor.android.framework.lib.data.DataContent;
import com.google.gson.annotations.Expose;

/**
 * 积分概况：邀请得到的剩余积分、接受邀请得到的积分、收款账号
 */
public class IntegralSummary extends DataContent {

	@Expose
	public int remain;
	@Expose
	public int accept;
	@Expose
	public String account;
}
