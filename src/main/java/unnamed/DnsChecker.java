package unnamed;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.net.NetworkService;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DNS异常检测
 *
 */
public class DnsChecker {
    private static final String wwwHostMd5 = "0430ec0dd8aab9ddd31855b9feb60d97";
    private static final String picstatHostMd5 = "3ea6245a7ad974fbb2c21eb165377f20";

    /**
     * 网络已连接时启动DNS检测
     */
    public static void checkDns() {
        if (NetworkUtil.isConnected(WaquApplication.getInstance())) {
            new DnsChecker().runDnsCheck();
        }
    }

    /**
     * DNS检测
     */
    public void runDnsCheck() {
        new DnsCheckTask(this).execute();
    }

    /**
     * 检测并保存本地DNS
     */
    public void saveLocalDnsIp() {
        String ret = NetworkService.getInstance().getSync("http://trace-ldns.ksyun.com/getlocaldns");
        if (!StringUtil.isNull(ret)) {
            try {
                JSONObject json = new JSONObject(ret);
                String localDnsIp = json.optString("LocalDnsIP");
                if (StringUtil.isNotNull(localDnsIp)) {
                    PrefsUtil.saveCommonStringPrefs("local_dns_ip", localDnsIp);
                }
            } catch (JSONException e) {
                LogUtil.e(e);
            }
        }
    }

    /**
     * 检测www与picstat的域名解析及host内容是否正确
     */
    public void checkHostsReachable() {
        boolean success1 = false;
        try {
            InetAddress.getByName("www.videosite.example");
            success1 = true;
        } catch (UnknownHostException e) {
            if (NetworkUtil.isConnected(WaquApplication.getInstance()) ) {
                success1 = false;
            } else {
                success1 = true;
            }
        }

        boolean success2 = false;
        try {
            InetAddress.getByName("picstat.videosite.example");
            success2 = true;
        } catch (UnknownHostException e) {
            if (NetworkUtil.isConnected(WaquApplication.getInstance())) {
                success2 = false;
            } else {
                success2 = true;
            }
        }

        if (!success1 || !success2) {
            Analytics.getInstance().event("dnse", "www:" + (success1 ? 1 : 0), "picstat:" + (success2 ? 1 : 0));
        }

        String www = NetworkService.getInstance().getSync("http://www.videosite.example/host.html");
        String picstat = NetworkService.getInstance().getSync("http://picstat.videosite.example/host");

        if (StringUtil.isNull(www) || StringUtil.isNull(picstat)) {
            return;
        }

        String wwwMd5 = CommonUtil.getMd5String(www);
        String picstatMd5 = CommonUtil.getMd5String(picstat);

        boolean wwwSuccess = wwwHostMd5.equals(wwwMd5);
        boolean picstatSuccess = picstatHostMd5.equals(picstatMd5);
        if (!wwwSuccess || !picstatSuccess) {
            Analytics.getInstance().event("dnse", "www:" + (wwwSuccess ? 1 : 2), "picstat:" + (picstatSuccess ? 1 : 2));
        }
    }
}
