package unnamed;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicProfileContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.GuideActivity;

/**
 * 画像页：加载可选的人群(profile)及各自的热门话题，失败时画像页显示默认的三种人群
 */
public class ProfileLoadTask extends GsonRequestWrapper<TopicProfileContent> {

    final GuideActivity activity;

    private ProfileLoadTask(GuideActivity activity) {
        this.activity = activity;
    }

    public ProfileLoadTask(GuideActivity activity, ProfilePagerAdapter marker) {
        this(activity);
    }

    public void start() {
        start(TopicProfileContent.class);
    }

    @Override
    protected String generalUrl() {
        CommonRequestParams params = new CommonRequestParams();
        return ApiUrls.buildUrl(params.getParams(), ApiUrls.baseUrl + "v4/topic/profiles.json");
    }

    @Override
    protected void onSuccess(TopicProfileContent content) {
        if (!activity.isFinishing()) {
            GuideActivity.onProfilesLoaded(activity, content);
        }
    }

    @Override
    protected void onError(int statusCode, VolleyError error) {
        if (!activity.isFinishing()) {
            GuideActivity.onProfilesLoaded(activity, null);
        }
    }

    @Override
    protected void onAuthFailure(int statusCode) {
        onError(statusCode, null);
    }
}
