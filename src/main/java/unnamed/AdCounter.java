package unnamed;

/**
 * 列表中插入的广告计数，广告被关闭时减一
 */
public interface AdCounter {

    void decreaseAdCount();
}
