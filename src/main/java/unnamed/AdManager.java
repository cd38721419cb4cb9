package unnamed;

import android.support.v4.util.ArrayMap;
import android.widget.Adapter;

import com.baidu.mobad.feeds.NativeResponse;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.BaiduAdConfigContent;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 百度原生广告管理：广告位配置(v4/ad/config.json)、按类型缓存的广告、轮播位置。
 * 百度广告SDK在这里只是替身，不下发广告，所以缓存一直为空，各页面按"无广告"的分支展示。
 * 类型：0 贴片(pre)，1 信息流(flow)，2 开屏(splash)；信息流广告按样式(styleId)缓存。
 */
public class AdManager {

    public static final int TYPE_PRE = 0;
    public static final int TYPE_FLOW = 1;
    public static final int TYPE_SPLASH = 2;

    private static final String KEY_AD_CONFIG = "ad_controller_response";
    private static final String AD_SOURCE = "baidu";

    private static AdManager instance;

    private BaiduAdConfigContent adConfig;
    /** 信息流广告位，key为页面refer */
    private Map<String, BaiduAdConfigContent.Page> pages = new ArrayMap<String, BaiduAdConfigContent.Page>();
    /** 已取到的广告，key为广告类型/样式 */
    private Map<Integer, List<NativeResponse>> cachedAds = new ArrayMap<Integer, List<NativeResponse>>();
    /** 下一条要展示的广告位置，key为广告类型/样式 */
    private Map<Integer, Integer> adPositions = new ArrayMap<Integer, Integer>();

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * 读取上次保存的广告配置
     */
    public void initialize() {
        String json = PrefsUtil.getCommonStringPrefs(KEY_AD_CONFIG, "");
        if (StringUtil.isNotNull(json)) {
            BaiduAdConfigContent config = JsonUtil.fromJson(json, BaiduAdConfigContent.class);
            if (config != null && config.ad_config != null) {
                setAdConfig(config);
                applyAdConfig();
            }
        }
    }

    /**
     * 广告开关打开时拉取最新的广告配置
     */
    public void start() {
        if (AppStartup.isAdSwitchOn()) {
            new AdConfigRequest().start();
        }
    }

    public BaiduAdConfigContent getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(BaiduAdConfigContent config) {
        adConfig = config;
    }

    /**
     * 按配置建立各页面的广告位，并清空旧的缓存
     */
    public void applyAdConfig() {
        pages.clear();
        cachedAds.clear();
        adPositions.clear();
        if (adConfig != null && adConfig.ad_config != null && !CommonUtil.isEmpty(adConfig.ad_config.flow)) {
            for (BaiduAdConfigContent.Page page : adConfig.ad_config.flow) {
                if (page != null && StringUtil.isNotNull(page.refer)) {
                    pages.put(page.refer, page);
                }
            }
        }
    }

    /**
     * 配置中某类广告的广告位id
     */
    public List<String> getAdConfig(int type) {
        List<String> ids = new ArrayList<String>();
        if (adConfig == null || adConfig.ad_config == null || !adConfig.adGet) {
            return ids;
        }
        if (type == TYPE_PRE && adConfig.ad_config.pre != null) {
            for (BaiduAdConfigContent.Pre pre : adConfig.ad_config.pre) {
                ids.add(pre.adId);
            }
        } else if (type == TYPE_FLOW && adConfig.ad_config.flow != null) {
            for (BaiduAdConfigContent.Page page : adConfig.ad_config.flow) {
                ids.add(page.adId);
            }
        } else if (type == TYPE_SPLASH && adConfig.ad_config.splash != null) {
            for (BaiduAdConfigContent.Splash splash : adConfig.ad_config.splash) {
                ids.add(splash.adId);
            }
        }
        return ids;
    }

    public List<BaiduAdConfigContent.Pre> getPreAdConfigs() {
        if (adConfig == null || adConfig.ad_config == null || adConfig.ad_config.pre == null) {
            return Collections.emptyList();
        }
        return adConfig.ad_config.pre;
    }

    public BaiduAdConfigContent.Page getPage(String refer) {
        return refer == null ? null : pages.get(refer);
    }

    public BaiduAdConfigContent.Page getAdPage(String pageName) {
        return getPage(pageName);
    }

    /**
     * 进入有广告位的页面时准备该页的广告；替身SDK不下发广告，缓存保持原样
     */
    public void init(String refer) {
        BaiduAdConfigContent.Page page = getPage(refer);
        if (page != null && AppStartup.isAdSwitchOn()) {
            LogUtil.d("-----> ad page " + refer + " style " + page.styleId + " cached " + getStyleAds(page.styleId).size());
        }
    }

    public void prepare(String refer) {
        init(refer);
    }

    public void loadAds(String refer) {
        init(refer);
    }

    public void preload(String refer) {
        init(refer);
    }

    public void onPageShow(String refer) {
        init(refer);
    }

    /**
     * 重新从第一条广告开始轮播
     */
    public void reset() {
        adPositions.clear();
    }

    public List<NativeResponse> getCachedAds(int type) {
        List<NativeResponse> ads = cachedAds.get(type);
        return ads == null ? Collections.<NativeResponse>emptyList() : ads;
    }

    public List<NativeResponse> getAds(int type) {
        return getCachedAds(type);
    }

    public List<NativeResponse> getStyleAds(int styleId) {
        return getCachedAds(styleId);
    }

    public List<NativeResponse> getAdsByStyle(int styleId) {
        return getCachedAds(styleId);
    }

    public int getAdPosition(int type) {
        Integer position = adPositions.get(type);
        return position == null ? 0 : position;
    }

    public void setAdPosition(int position, int type) {
        adPositions.put(type, position);
    }

    public int getAdIndex(int type) {
        return getAdPosition(type);
    }

    public void setAdIndex(int index, int type) {
        setAdPosition(index, type);
    }

    public String getAdSource() {
        return AD_SOURCE;
    }

    /**
     * 统计用的广告标题：去掉统计串里的分隔符
     */
    public String formatTitle(String title) {
        return StringUtil.isNull(title) ? "" : title.replaceAll("[#~!:]", "");
    }

    public String getEventTitle(String title) {
        return formatTitle(title);
    }

    /**
     * 按页面的广告位(起始位置、间隔、是否循环)在卡片列表中插入百度广告卡片；该样式没有缓存的广告时原样返回
     *
     * @param firstPage 是否第一页(重新加载)
     * @param adapter   列表的adapter，追加时用它的条数计算位置
     * @param adCount   列表中已插入的广告数
     */
    public List insertAds(String refer, List items, boolean firstPage, Object adapter, int adCount) {
        List result = new ArrayList();
        if (CommonUtil.isEmpty(items)) {
            return result;
        }
        BaiduAdConfigContent.Page page = getPage(refer);
        List<NativeResponse> ads = page == null ? null : getStyleAds(page.styleId);
        if (!AppStartup.isAdSwitchOn() || CommonUtil.isEmpty(ads) || !(items.get(0) instanceof CardContent.Card)) {
            result.addAll(items);
            return result;
        }
        int offset = (firstPage || !(adapter instanceof Adapter)) ? 0 : ((Adapter) adapter).getCount();
        int inserted = firstPage ? 0 : adCount;
        for (Object item : items) {
            int position = offset + result.size();
            if (isAdPosition(page, position) && (page.loop || inserted < ads.size())) {
                CardContent.Card card = new CardContent.Card();
                card.ct = "bdad";
                card.ad_type = page.styleId;
                result.add(card);
                inserted++;
            }
            result.add(item);
        }
        return result;
    }

    private boolean isAdPosition(BaiduAdConfigContent.Page page, int position) {
        if (position == page.start) {
            return true;
        }
        return page.interval > 0 && position > page.start && (position - page.start) % page.interval == 0;
    }
}
