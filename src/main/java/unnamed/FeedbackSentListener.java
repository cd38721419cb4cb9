package unnamed;

/**
 * 待上传的反馈上传完成回调
 */
public interface FeedbackSentListener {

    void onFinish();
}
