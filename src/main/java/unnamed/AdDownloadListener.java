package unnamed;

/**
 * 广告apk下载状态监听
 */
public interface AdDownloadListener {

    void onDownloadStarted();

    void onDownloadResumed();
}
