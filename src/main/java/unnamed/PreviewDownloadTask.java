package unnamed;

import android.os.AsyncTask;

import com.belvilor.android.framework.download.PreviewDownloader;
import com.belvilor.android.framework.store.model.Advertisement;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.vertical_yinghunzhiren.service.AdDownLoadService;

/**
 * 下载广告的预览视频，完成后继续下载下一个广告
 */
public class PreviewDownloadTask extends AsyncTask<Void, Void, Boolean> {

    private final AdDownLoadService service;
    private final Advertisement ad;

    public PreviewDownloadTask(AdDownLoadService service, Advertisement ad) {
        this.service = service;
        this.ad = ad;
    }

    public boolean isRunning() {
        return getStatus() == Status.RUNNING && !isCancelled();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return PreviewDownloader.download(ad.video, FileHelper.getAdPreviewDir() + CommonUtil.getMd5String(ad.video), null);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (!success) {
            // 下载失败的广告本轮不再重试
            AdDownLoadService.initAdIdSet(service);
            AdDownLoadService.getAdIdSet(service).add(ad.adid);
        }
        service.downloadNextAdPreview();
    }
}
