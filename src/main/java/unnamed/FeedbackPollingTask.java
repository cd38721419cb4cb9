package unnamed;

/**
 * 轮询意见反馈的新回复条数，有新回复时通知FeedbackFetchListener
 */
public class FeedbackPollingTask implements FeedbackCountListener {

    private FeedbackFetchListener listener;

    public void setListener(FeedbackFetchListener listener) {
        this.listener = listener;
    }

    public void start() {
        FetchFeedbackCountRequest request = new FetchFeedbackCountRequest();
        request.setListener(this);
        request.start();
    }

    @Override
    public void onNewCount(int count) {
        if (listener != null) {
            listener.onFetchedInfo(count);
        }
    }

    @Override
    public void onResponse(String info) {
    }
}
