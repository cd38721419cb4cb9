package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.belvilor.android.vertical_yinghunzhiren.account.auth.thirdparty.SinaAuth;
import com.belvilor.android.vertical_yinghunzhiren.account.auth.thirdparty.TencentAuth;

/**
 * 第三方SSO授权页的结果交给对应的授权
 */
public class SsoResultRouter {

    private static SsoResultRouter instance;

    public static synchronized SsoResultRouter getInstance(Activity activity) {
        if (instance == null) {
            instance = new SsoResultRouter();
        }
        return instance;
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        TencentAuth.getInstance().onActivityResult(requestCode, resultCode, data);
        SinaAuth.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
