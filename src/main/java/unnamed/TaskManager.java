package unnamed;

import java.util.List;

/**
 * 列表数据加入百度原生广告卡片：按页面(refer)的广告位配置，由AdManager插入
 */
public class TaskManager {

    private static TaskManager instance;

    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    /**
     * 推荐卡片中插入广告卡片
     *
     * @param firstPage 是否第一页(重新加载)
     * @param adapter   列表的adapter
     * @param adCount   列表中已插入的广告数
     */
    public List mixAdCards(String refer, List cards, boolean firstPage, Object adapter, int adCount) {
        return AdManager.getInstance().insertAds(refer, cards, firstPage, adapter, adCount);
    }

    public List createItems(String refer, List items, boolean firstPage, Object adapter, int adCount) {
        return AdManager.getInstance().insertAds(refer, items, firstPage, adapter, adCount);
    }

    /**
     * @param listener 广告所在的列表页
     */
    public List createItems(String refer, List items, boolean firstPage, Object adapter, int adCount, AdCardListener listener) {
        return createItems(refer, items, firstPage, adapter, adCount);
    }
}
