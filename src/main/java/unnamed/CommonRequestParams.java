/*
 * Builds an ordered list of name/value pairs. It starts with the shared platform, app name,
 * profile, sid, partner and app version fields, and then grows only by appending. Unlike
 * CommonParams it never adds a uid. Adding an existing key creates a second pair with that name.
 * getParams returns the list field itself, not a copy. clearParams removes the shared fields too.
 */
package unnamed;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.utils.DeviceUtil;
import com.belvilor.android.framework.utils.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 通用参数
 *
 */
public class CommonRequestParams {

    /** 大量数据 */
    public static final int SIZE_LARGE = 20;

    /** 中量数据 */
    public static final int SIZE_MEDIUM = 10;

    /** 少量数据 */
    public static final int SIZE_SMALL = 5;

    // 请求数量
    public static final String KEY_SIZE = "size";

    public static final String KEY_PAGE = "page";

    public static final String KEY_START = "start";

    private ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

    public CommonRequestParams() {
        params.add(new BasicNameValuePair("platform", Config.PLATFORM));
        params.add(new BasicNameValuePair("appName", Config.CLIENT_TAG));
        params.add(new BasicNameValuePair("profile", PrefsUtil.getProfile()));
        params.add(new BasicNameValuePair("sid", DeviceUtil.getMacAddress()));
        params.add(new BasicNameValuePair("partner", Config.PARTNER_ID));
        params.add(new BasicNameValuePair("appVersion", Application.getInstance().getVersionName()));
    }

    public void addParam(String key, String value) {
        params.add(new BasicNameValuePair(key, value));
    }

    public void addParam(String key, long value) {
        // Numbers are sent as String.valueOf text; for example, 5L becomes "5".
        params.add(new BasicNameValuePair(key, String.valueOf(value)));
    }

    public void addParam(String key, int value) {
        params.add(new BasicNameValuePair(key, String.valueOf(value)));
    }

    public void addParam(String key, double value) {
        // A double uses Java's own text form, so 2 is sent as "2.0", and large values switch to
        // exponent form, for example 1.0E7.
        params.add(new BasicNameValuePair(key, String.valueOf(value)));
    }

    public List<NameValuePair> getParams() {
        return params;
    }

    public void clearParams() {
        params.clear();
    }
}
