package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.download.DownloadHelper;
import com.belvilor.android.framework.download.VideoDownloader;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.DownloadVideoReSave;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.vertical_yinghunzhiren.ui.KeptBaseActivity;

import java.util.Collection;

/**
 * 保存的视频：保存(并下载)、删除文件、删除记录
 */
public class KeepVideoDeleter {

	/**
	 * 保存视频，download时加入下载队列
	 *
	 * @param type 统计中的保存方式
	 */
	public static void saveVideo(Activity activity, ActionListener listener, Video video, String refer,
			boolean download, boolean showTip, int type) {
		if (video == null) {
			return;
		}
		KeepVideoDao dao = DaoManager.getDao(KeepVideoDao.class);
		KeepVideo keepVideo = dao.getForEq(KeepVideo.class, "wid", video.wid);
		if (keepVideo == null) {
			keepVideo = new KeepVideo(video);
			keepVideo.favtime = System.currentTimeMillis();
		}
		if (download && keepVideo.keepDownload != 2) {
			keepVideo.keepDownload = 2;
			keepVideo.downloadStatus = 0;
			keepVideo.tryCount = 0;
			keepVideo.seqEvent = System.currentTimeMillis();
		}
		dao.saveOrUpdate(keepVideo);
		Analytics.getInstance().event("likv", "wid:" + video.wid, "refer:" + refer, "type:" + type);
		if (download) {
			DownloadHelper.getInstance().download(keepVideo);
		}
		if (showTip && activity != null) {
			CommonUtil.showToast(activity, download ? "已保存，开始下载" : "已保存", Toast.LENGTH_SHORT);
		}
		if (listener != null) {
			listener.onAction();
		}
	}

	/**
	 * 删除选中的视频的文件，deleteRecord时同时删除保存记录
	 */
	public static void delete(KeptBaseActivity activity, Collection<Object> videos, KeepVideoAdapter adapter,
			boolean deleteRecord, String refer) {
		if (videos == null || videos.isEmpty()) {
			return;
		}
		// 先停止正在进行的下载
		DownloadHelper.getInstance().stop();
		StringBuilder wids = new StringBuilder();
		for (Object obj : videos) {
			KeepVideo keepVideo = (KeepVideo) obj;
			deleteFiles(keepVideo);
			if (deleteRecord) {
				DaoManager.getDao(KeepVideoDao.class).delete(keepVideo);
			}
			wids.append(keepVideo.wid).append(",");
		}
		Analytics.getInstance().event("delfile", "wids:" + wids, "refer:" + refer, "type:2");
		videos.clear();
		activity.resultChanged = true;
		DownloadHelper.getInstance().start();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 只删除视频文件，保留记录
	 */
	public static void delete(KeptBaseActivity activity, KeepVideo keepVideo, KeepVideoAdapter adapter) {
		deleteFiles(keepVideo);
		keepVideo.keepDownload = 0;
		keepVideo.downloadStatus = 0;
		DaoManager.getDao(KeepVideoDao.class).update(keepVideo);
		activity.resultChanged = true;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (activity instanceof KeptListCallback) {
			((KeptListCallback) activity).onItemsChanged();
		}
	}

	private static void deleteFiles(KeepVideo keepVideo) {
		FileHelper.deleteVideoForDir(keepVideo.wid, FileHelper.getRealDownloadsDir());
		FileHelper.deleteVideoForDir(keepVideo.wid, FileHelper.getDownloadingDir());
		DownloadVideoReSave.deleteDownloadObject(keepVideo.wid);
		Intent intent = new Intent(VideoDownloader.ACTION_LOCAL_TO_REDUCE);
		intent.putExtra(VideoDownloader.EXTRA_VIDEO, keepVideo);
		Application.getInstance().sendBroadcast(intent);
	}
}
