package unnamed;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.utils.DateUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.ServiceConfigContent;

public class ServiceConfigRequest extends GsonRequestWrapper {

    private String dayKey;

    @Override
    protected void onSuccess(Object response) {
        ServiceConfigContent content = (ServiceConfigContent) response;
        saveServiceConfig(content);
    }

    @Override
    public void start(Class clz) {
        dayKey = DateUtil.getYearConcatDay();
        String lastTime = PrefsUtil.getCommonStringPrefs("sp_s_c_s_t", "");
        if (!dayKey.equals(lastTime)) {
            super.start(clz);
        }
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
        String url = ApiUrls.buildUrl(params.getParams(), "http://videosite.example/v4/config/appconfig.json");
        return url;
    }

    protected void saveServiceConfig(ServiceConfigContent content) {
        if (content != null) {
            PrefsUtil.saveCommonIntPrefs("sp_p_c",
                    content.card_mplaylist_size == 0 ? 3 : content.card_mplaylist_size);
            PrefsUtil.saveCommonIntPrefs("sp_z_v_c",
                    content.card_zvideo_size == 0 ? 5 : content.card_zvideo_size);
            PrefsUtil.saveCommonIntPrefs("sp_k_v_c",
                    content.card_mvideo_size == 0 ? 5 : content.card_mvideo_size);
            PrefsUtil.saveCommonIntPrefs("sp_r_t_c",
                    content.card_htopic_size == 0 ? 5 : content.card_htopic_size);
            PrefsUtil.saveCommonBooleanPrefs("sp_ad_switch", content.ad_enable);
            PrefsUtil.saveCommonStringPrefs("sp_s_c_s_t", dayKey);
            PrefsUtil.saveCommonIntPrefs("play_i_t", content.play_index_timeout);
            PrefsUtil.saveCommonIntPrefs("sp_p_h_o_d", content.pull_hour);
            PrefsUtil.saveCommonBooleanPrefs("sp_search_show_switch", content.ignore_search);
        }
    }

    public static int getPlaylistCardSize() {
        return PrefsUtil.getCommonIntPrefs("sp_p_c", 3);
    }

    public static int getZvideoCardSize() {
        return PrefsUtil.getCommonIntPrefs("sp_z_v_c", 5);
    }

    public static int getMvideoCardSize() {
        return PrefsUtil.getCommonIntPrefs("sp_k_v_c", 5);
    }

    public static int getTopicCardSize() {
        return PrefsUtil.getCommonIntPrefs("sp_r_t_c", 5);
    }

}
