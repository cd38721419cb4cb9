package unnamed;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.StringRequestWrapper;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicContent;

class TopicRequest extends StringRequestWrapper {
    final TopicManager owner;

    TopicRequest(TopicManager topicManager) {
        owner = topicManager;
    }

    @Override
    protected void onSuccess(Object response) {
        String ret = (String) response;
        saveTopics(ret);
    }

    @Override
    protected void onAuthFailure(int requestType) {

    }

    @Override
    protected void onError(int requestType, VolleyError error) {

    }

    @Override
    protected String generalUrl() {
        CommonRequestParams params = new CommonRequestParams();
        String url = ApiUrls.buildUrl(params.getParams(), "http://videosite.example/v4/user/special.json");
        return url;
    }

    protected void saveTopics(String ret) {
        if (!StringUtil.isNull(ret)) {
            PrefsUtil.saveCommonStringPrefs("topic_show_flag", ret);
            TopicManager.topicContent = JsonUtil.fromJson(ret, TopicContent.class);
        }
    }
}
