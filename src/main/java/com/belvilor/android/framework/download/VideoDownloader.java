/*
 * Downloads one video at a time on a single-thread executor, reusing a local copy when one already
 * exists. downloadVideo either copies an existing file into the folder for the video's subtype and
 * reports it finished, or submits a Task that wraps a DownloadCallable. The callable checks the
 * network and play URLs, parses download URLs, and retries with later play URLs until a downloader
 * succeeds, the task is cancelled or no URLs remain. endDownload then logs an analytics event,
 * persists the status through the matching DAO, moves the file out of the downloading folder and
 * broadcasts the result. Progress goes to an optional Handler, which is never used for ZeromVideo.
 */
package com.belvilor.android.framework.download;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.download.dod.AbstractDownloader;
import com.belvilor.android.framework.download.dod.MTDownloader;
import com.belvilor.android.framework.download.dod.STDownloader;
import com.belvilor.android.framework.parser.VideoResolu;
import com.belvilor.android.framework.parser.VideoUrlParser;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.dao.ZeromVideoDao;
import com.belvilor.android.framework.store.model.DownloadableVideo;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.PlayUrl;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.DownloadVideoReSave;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.PrefsUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * 视频下载器
 */
public class VideoDownloader {

	private VideoUrlParser urlParser = new VideoUrlParser();
	/**
	 * One thread, so submitted downloads run strictly one after another; stop() shuts it down and
	 * downloadVideo builds a new one.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(1);
	public static final String ACTION_LOCAL_TO_ADD = Config.CLIENT_TAG + "action_change_local_add";
	public static final String ACTION_LOCAL_TO_REDUCE = Config.CLIENT_TAG + "action_change_local_reduce";
	public static final String EXTRA_VIDEO = "waqu_extra_video";
	public static final String EXTRA_RESULT = "extra_result";
	public static final int VIDEO_FILE_100KB = 100 * 1024;

	private static VideoDownloader singleton;

	public static synchronized VideoDownloader getInstance() {
		if (singleton == null) {
			singleton = new VideoDownloader();
		}
		return singleton;
	}
	
	public static final String FLAG_DOWNLOAD_RESOLU = "flag_download_resolu";
	/**
	 * Holds only the most recently submitted task, so stop() cancels that one and reaches tasks
	 * queued before it only through shutdownNow.
	 */
	private Task mTask;

	private VideoDownloader() {
	}

	/**
	 * Cancelling the task first lets the downloader stop and the status be set before shutdownNow
	 * interrupts the worker and drops queued tasks.
	 */
	public void stop() {
		if (mTask != null) {
			mTask.cancel(true);
		}
		executorService.shutdown();
		executorService.shutdownNow();
	}
	
	public static final int BUFFER_SIZE = 4 * 1024;

	public void downloadVideo(DownloadableVideo video) {
		//本地已经存在
		if(FileHelper.downloadVideo(video.wid)) {
			// ZeromVideo files belong in the offline folder and KeepVideo files in the downloads
			// folder; any other subtype leaves targetDir empty and falls through to a real
			// download.
			String existsDir = FileHelper.getVideoExistsDir(video.wid);
			String targetDir = "";
			if(video instanceof ZeromVideo) {
				targetDir = FileHelper.getOfflineDir();
			} else if(video instanceof KeepVideo) {
				targetDir = FileHelper.getRealDownloadsDir();
			}
			if(!TextUtils.isEmpty(targetDir) && !TextUtils.isEmpty(existsDir)) {
				if(!targetDir.equals(existsDir)) {
					copyExistsVideo(existsDir, targetDir, video.wid, false);
				}
				// Status 3 is the same value endDownload sets on success, so the copied file
				// counts as a finished download.
				video.downloadStatus = 3;
				video.fileSize = FileHelper.getVideoLength(video.wid, targetDir);
				if(video instanceof ZeromVideo) {
					DaoManager.getDao(ZeromVideoDao.class).update((ZeromVideo) video);
				} else if(video instanceof KeepVideo) {
					DaoManager.getDao(KeepVideoDao.class).update((KeepVideo) video);
					DownloadVideoReSave.saveDownloadObject((KeepVideo) video);
				}
				notifyObservers(video, 2, -1, video.fileSize);
				notifyDownloaded(video, true);
				return;
			}
		}
		// After stop() the old executor rejects tasks, so a fresh one is created here.
		if (executorService.isShutdown()) {
			executorService = Executors.newFixedThreadPool(1);
		}
		mTask = new Task(new DownloadCallable(video));
		executorService.submit(mTask);
		ImageUtil.loadImageCallback(video.imgUrl, true, null);
	}

	private void notifyDownloaded(Video video, boolean result) {
		Intent intent = new Intent(ACTION_LOCAL_TO_ADD);
		intent.putExtra(EXTRA_VIDEO, video);
		intent.putExtra(EXTRA_RESULT, result);
		Application.getInstance().sendBroadcast(intent);
	}
	
	private void copyExistsVideo(String existsDir, String targetDir, String wid, boolean del) {
		FileHelper.copyVideoFile(existsDir, targetDir, wid, del);
	}
	
	/**
	 * Overrides cancel so cancelling the future also stops the running downloader and sets the
	 * video's status, not just interrupts the thread.
	 */
	private class Task extends FutureTask<Boolean> {
		private DownloadCallable callable;

		public Task(Callable<Boolean> callable) {
			super(callable);
			this.callable = (DownloadCallable) callable;
		}

		@Override
		public boolean cancel(boolean mayInterruptIfRunning) {
			if (callable != null) {
				callable.cancel();
			}
			return super.cancel(mayInterruptIfRunning);
		}
	}

	private class DownloadCallable implements Callable<Boolean> {
		private DownloadableVideo video;
		private VideoResolu videoUrl;
		private AbstractDownloader downloader;
		/**
		 * Captured when the task is built; cancel compares it with the current type to pick status
		 * 0 when the network changed.
		 */
		private int netWorkType = -1;
		/**
		 * Volatile because cancel runs on the caller's thread while call reads it on the executor
		 * thread.
		 */
		private volatile boolean isCanceled;

		public DownloadCallable(DownloadableVideo video) {
			this.video = video;
			netWorkType = NetworkUtil.getNetType();
		}

		public void cancel() {
			if (downloader != null) {
				downloader.cancel();
			}
			if(video instanceof KeepVideo) {
				//网络不允许下载或网络类型已变化时置为0，否则置为2
				video.downloadStatus = ((!NetworkUtil.isWifiAvailable() && !NetworkUtil.isAllowedMobileDownLoad()) || (netWorkType != NetworkUtil.getNetType()))?
						0 : 2;
			} else {
				// For other subtypes only Wi-Fi availability decides between status 0 and 2.
				video.downloadStatus = (!NetworkUtil.isWifiAvailable())? 0 : 2;
			}
			
			isCanceled = true;
		}

		@Override
		public Boolean call() {
			//本地已经存在
			if(FileHelper.downloadVideo(video.wid)) {
				return true;
			}
			
			//当前下载序列号
			if(video instanceof ZeromVideo) {
				video.sequenceId = System.currentTimeMillis();
			} else {
				video.sequenceId = ((KeepVideo) video).seqEvent;
			}
			
			notifyObservers(video, 0, -1, -1);
			
			String resolu = PrefsUtil.getCommonStringPrefs(FLAG_DOWNLOAD_RESOLU, "normal");
			
			if(video instanceof KeepVideo) {
				Analytics.getInstance().event("dvs", "wid:" + video.wid, "ctag:" + video.ctag, "seq:" + video.sequenceId,
						"ru:" +resolu, "dt:" + generalType(video), "d:" + (video.duration * 1000L));
			}

			// Each early exit passes videoUrl while it is still null; endDownload writes empty
			// strings for those analytics fields.
			if (!NetworkUtil.isConnected(Application.getInstance())) {
				video.downloadStatus = 0;
				endDownload(false, video, videoUrl, 0);
				return false;
			}

			// Status 4 with no play URLs makes endDownload report "url_error".
			if(CommonUtil.isEmpty(video.getDownloadPlayUrls())) {
				video.downloadStatus = 4;
				endDownload(false, video, videoUrl, 0);
				return false;
			}
			
			if(video instanceof KeepVideo) {
				Analytics.getInstance().event("dstep", "wid:" + video.wid, "seq:" + video.sequenceId,
						"ctag:" + video.ctag, "step:1", "dt:" + generalType(video));
			}
			
			videoUrl = new VideoResolu(video.wid, resolu);

			urlParser.parseDownloadUrl(video, videoUrl);
			if (CommonUtil.isEmpty(videoUrl.urls)) {
				video.downloadStatus = 0;
				endDownload(false, video, videoUrl, 1);
				return false;
			}
			LogUtil.d("----download.size " + videoUrl.urls.size() + " wid: " + video.wid);
			// Reset so the downloader's size count starts from zero for this attempt.
			video.fileSize = 0L;
			// On failure, unless cancelled, the URLs are cleared and, if retryable, the first play
			// URL after index is parsed. Example: index 0 with three play URLs picks index 1; at
			// index 2 nothing is parsed, urls stays null and the loop ends with step 1.
			while (true) {
				boolean result = download();
				if (result) {
					break;
				}
				if (isCanceled) {
					endDownload(false, video, videoUrl, 2);
					return false;
				}
				videoUrl.urls = null;
				if (videoUrl.retryable) {
					for(int i = 0; i < video.getDownloadPlayUrls().size(); i++) {
						if(i > videoUrl.index) {
							videoUrl.index = i;
							videoUrl.playUrl = (PlayUrl) video.getDownloadPlayUrls().get(i);
							urlParser.parseByType(video, videoUrl, false);
							break;
						}
					}
				}
				if(CommonUtil.isEmpty(videoUrl.urls)) {
					endDownload(false, video, videoUrl, 1);
					return false;
				}
			}

			endDownload(true, video, videoUrl, 2);
			return true;
		}

		/**
		 * Marks status 1 and saves it before fetching, then uses STDownloader for each URL in
		 * order when there is no play URL or its type is 8, otherwise MTDownloader on the first
		 * URL only.
		 */
		private boolean download() {
			video.downloadStatus = 1;
			video.setUpdateTime(System.currentTimeMillis());
			if(video instanceof KeepVideo) {
				DaoManager.getDao(KeepVideoDao.class).update((KeepVideo) video);
			} else if(video instanceof ZeromVideo) {
				DaoManager.getDao(ZeromVideoDao.class).update((ZeromVideo) video);
			}
			boolean result = false;
			if (videoUrl.playUrl == null || videoUrl.playUrl.type == 8) {
				downloader = new STDownloader(video, videoUrl);
				for (int i = 0; i < videoUrl.urls.size(); i++) {
					result = downloader.download(videoUrl.urls.get(i));
					if (!result) {
						return false;
					}
					// Success only after the last URL; the first failed URL returns false at once,
					// and an empty list leaves result false.
					if (i == videoUrl.urls.size() - 1) {
						result = true;
					}
				}
			} else {
				downloader = new MTDownloader(video, videoUrl);
				result = downloader.download(videoUrl.urls.get(0));
			}
			return result;
		}
	}
	
	/**
	 * Gives the analytics "dt" field: "z" for ZeromVideo, "d" for KeepVideo, empty otherwise.
	 */
	private String generalType(Video video) {
		String type = "";
		if(video instanceof ZeromVideo) {
			type = "z";
		} else if(video instanceof KeepVideo) {
			type = "d";
		}
		return type;
	}
	
	//如果最终没有下载成功，则退出状态可能是：URL错误、下载错误、用户主动停止
	private void endDownload(boolean isSuccess, DownloadableVideo video, VideoResolu videoUrl, int step) {
		// "r" is 3 on success, else the current status. "finfo": empty play URLs give url_error,
		// null videoUrl or empty urls give all_fail, status 4 gives all_fail, any other status
		// gives user_stop. Example: a cancel mid-download sets status 0 or 2 with urls still set,
		// so user_stop.
		Analytics.getInstance().event("dve", "wid:" + video.wid,
				"ctag:" + video.ctag, "seq:" + video.sequenceId, "r:" + (isSuccess? 3 : video.downloadStatus),
				"ft:" + (videoUrl == null ? "" : videoUrl.resoluType), "d:" + (video.duration * 1000L),
				"h:" + (videoUrl == null || videoUrl.playUrl == null ? "" : CommonUtil.getUrlHost(videoUrl.playUrl.url)),
				"dt:" + generalType(video), "fstep:" + step, "ru:" + (videoUrl == null ? "" : videoUrl.resolu),
				"finfo:" + (isSuccess ? "" : (CommonUtil.isEmpty(video.getDownloadPlayUrls()) ? "url_error" : 
					( videoUrl == null || CommonUtil.isEmpty(videoUrl.urls) ? "all_fail": 
						(video.downloadStatus != 4 ? "user_stop" : "all_fail")))));
		
		LogUtil.d("---------download.end " + video.wid + " result: " + isSuccess);
		
		if(isSuccess) {
			String targetDir = "";
			video.downloadStatus = 3;
			video.setUpdateTime(System.currentTimeMillis());
			if(video instanceof ZeromVideo) {
				targetDir = FileHelper.getOfflineDir();
				DaoManager.getDao(ZeromVideoDao.class).update((ZeromVideo) video);
				// Called with this video's createDay right after saving it.
				DaoManager.getDao(ZeromVideoDao.class).deleteOldZvByOtherDay(((ZeromVideo) video).createDay);
				//预下载图片
				ImageUtil.loadImageCallback(((ZeromVideo) video).bigImgUrl, true, null);
			} else if(video instanceof KeepVideo) {
				targetDir = FileHelper.getRealDownloadsDir();
				DaoManager.getDao(KeepVideoDao.class).update((KeepVideo) video);
				DownloadVideoReSave.saveDownloadObject((KeepVideo) video);
			}
			if(!TextUtils.isEmpty(targetDir)) {
				// del=true moves the file, so the downloading folder no longer holds it.
				copyExistsVideo(FileHelper.getDownloadingDir(), targetDir, video.wid, true);
				//下载完成，刷新UI
				notifyObservers(video, 2, -1, video.fileSize);
			} else {
				// A subtype with no target folder is reported as failed and returns before the
				// broadcast.
				notifyObservers(video, 3, -1, -1);
				return;
			}
		} else {
			if(video instanceof ZeromVideo) {
				// Only a video not already at status 3 gets its try count raised.
				if(video.downloadStatus != 3) {
					//该数据后续是否还要显示状态
					((ZeromVideo) video).scaned = -1;
					video.tryCount += 1;
				}
				DaoManager.getDao(ZeromVideoDao.class).update((ZeromVideo)video);
			} else if(video instanceof KeepVideo) {
				if(video.downloadStatus != 3) {
					video.tryCount += 1;
				}
				DaoManager.getDao(KeepVideoDao.class).update((KeepVideo)video);
			}
			notifyObservers(video, 3, -1, -1);
		}
		// Broadcasts ACTION_LOCAL_TO_ADD with the outcome for both success and failure.
		notifyDownloaded(video, isSuccess);
	}
	
	private Handler mHandler;
	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/**
	 * Sizes go in the message args divided by 1000 and cast to int, so -1 becomes 0; example:
	 * fileSize 2,500,000 gives arg2 2500.
	 */
	public void notifyObservers(DownloadableVideo video, int what, long downSize, long filesize) {
		if(mHandler != null && !(video instanceof ZeromVideo)) {
			mHandler.sendMessage(mHandler.obtainMessage(what, (int) (downSize / 1000), (int)(filesize / 1000), video));
		}
	}
}
