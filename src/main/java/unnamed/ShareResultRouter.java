package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * 第三方分享页的结果交给分享
 */
public class ShareResultRouter {

    private static ShareResultRouter instance;

    public static synchronized ShareResultRouter getInstance(Activity activity) {
        if (instance == null) {
            instance = new ShareResultRouter();
        }
        return instance;
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        TencentShareManager.getInstance().handleActivityResult(requestCode, resultCode, data);
    }
}
