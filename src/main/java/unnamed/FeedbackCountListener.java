/*
 * Callback for FetchFeedbackCountRequest: onNewCount gets a positive count, onResponse the raw
 * response body.
 */
package unnamed;

public interface FeedbackCountListener {
    void onNewCount(int count);
    void onResponse(String info);
}
