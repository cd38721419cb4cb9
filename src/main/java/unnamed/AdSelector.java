package unnamed;

import com.belvilor.android.framework.store.model.Advertisement;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.PrefsUtil;

import java.util.List;

/**
 * 从同一位置的多条广告中轮流选出一条展示
 */
public class AdSelector {

    public static Advertisement select(List<Advertisement> ads, String type) {
        return select(ads, type, 0);
    }

    public static Advertisement select(List<Advertisement> ads, String type, int slot) {
        if (CommonUtil.isEmpty(ads)) {
            return null;
        }
        String key = "ad_select_" + type + "_" + slot;
        int index = PrefsUtil.getCommonIntPrefs(key, 0);
        PrefsUtil.saveCommonIntPrefs(key, index + 1);
        return ads.get(index % ads.size());
    }
}
