/*
 * Wraps one lazily created Tencent SDK instance for login and for the two share methods. login
 * uses the fixed scope list, and each share method builds a Bundle and attaches a listener that
 * can close the share activity through finishShareActivity. handleActivityResult passes activity
 * results to the SDK with new TencentLoginListener instances, which store the token fields that
 * getExpiresInSeconds reads.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BlutoothShareActivity;

import java.util.ArrayList;

public class TencentShareManager {

	private static final String TENCENT_SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";

	/**
	 * Created on the first getInstance call; because getInstance is synchronized, concurrent first
	 * calls share one instance.
	 */
	private static TencentShareManager instance;

	private Tencent mTencent;

	private TencentShareManager() {

		if(mTencent == null){

			// The app id comes from the tencent_hl_appid string resource, and the SDK is given the
			// application instance.
			mTencent = Tencent.createInstance(Application.getInstance().getString(R.string.tencent_hl_appid),
					Application.getInstance());
		}
	}

	public static synchronized TencentShareManager getInstance() {

		if(instance == null){
			instance = new TencentShareManager();
		}
		return instance;
	}

    public long getExpiresInSeconds() {
        // Returns the seconds left before the stored expiry, truncated toward zero: 90,500 ms
        // ahead gives 90 and 500 ms ahead gives 0. With nothing stored, the default 0 gives a
        // large negative value.
        return (PrefsUtil.getCommonLongPrefs("tencent_expires_in", 0) - System.currentTimeMillis()) / 1000l;
    }

    private boolean isTokenValid() {
        return getExpiresInSeconds() > 0;
    }

	public void login(Activity activity, IUiListener listener) {
		mTencent.login(activity, TENCENT_SCOPE, listener);
	}

	public void shareToQq(final Activity activity, String title, String summary, String iconUrl, String url) {
		final Bundle params = new Bundle();		
		params.putString("title", title);
		params.putString("targetUrl", url);
		params.putString("summary", summary);
		params.putString("appName", activity.getString(R.string.app_name));
		// imageUrl is left out when iconUrl is null or empty.
		if(!TextUtils.isEmpty(iconUrl)){
			params.putString("imageUrl", iconUrl);
		}
		mTencent.shareToQQ(activity, params, new QqShareListener(this, activity));
	}

	public void shareToQzone(final Activity activity, String title, String summary, String iconUrl, String url) {
		final Bundle params = new Bundle();		
		params.putString("title", title);
		params.putString("targetUrl", url);
		params.putString("summary", summary);
		params.putInt("req_type", 1);
		// The Qzone share takes a list of image URLs; iconUrl is added unconditionally, so an
		// empty icon still yields a one-element list.
		ArrayList<String> imageUrls = new ArrayList<String>(1);
		imageUrls.add(iconUrl);
		params.putStringArrayList("imageUrl", imageUrls);
		mTencent.shareToQzone(activity, params, new QzoneShareListener(this, activity));
	}

	final void finishShareActivity(Activity activity) {

		// Only a BlutoothShareActivity that is not already finishing is closed; any other activity
		// is left open.
		if(activity != null && !activity.isFinishing() && activity instanceof BlutoothShareActivity){
			activity.finish();
		}
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data){

		if(mTencent == null) return;

		// Every result goes through onActivityResultData first, before the request and result code
		// checks below.
		Tencent.onActivityResultData(requestCode, resultCode, data, new TencentLoginListener());

		// hand the SDK's own result data to a listener for these request/result codes
		if (requestCode == 10100 && resultCode == 10101) {
			Tencent.handleResultData(data, new TencentLoginListener());
		}

        if (requestCode == 10103 || requestCode == 10104) {
            if (resultCode == Activity.RESULT_OK) {
                Tencent.handleResultData(data, new TencentLoginListener());
            }
        }
	}
}
