package unnamed;

/**
 * 轮询到意见反馈的新回复
 */
public interface FeedbackFetchListener {

    /**
     * @param totalCount 新回复条数
     */
    void onFetchedInfo(int totalCount);
}
