package unnamed;

/**
 * 信息流广告配置
 */
public class AdConfig {

    /** 每隔多少条内容插入一条信息流广告 */
    private static final int FLOW_INTERVAL = 10;

    private static AdConfig instance;

    public static synchronized AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    public int getFlowInterval() {
        return FLOW_INTERVAL;
    }
}
