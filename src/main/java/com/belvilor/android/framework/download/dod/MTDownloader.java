package com.belvilor.android.framework.download.dod;

import com.belvilor.android.framework.parser.VideoResolu;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.MTDownloadSplitterDao;
import com.belvilor.android.framework.store.model.DownloadableVideo;
import com.belvilor.android.framework.store.model.MTDownloadSplitter;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 多线程下载：把文件分为几块同时下载到 wid.0，每块的进度记录在MTDownloadSplitterDao中，下次从记录处续传
 */
public class MTDownloader extends AbstractDownloader {

	private static final int THREAD_COUNT = 3;
	/** 进度写入数据库的间隔 */
	private static final long SAVE_INTERVAL = 1000;

	public MTDownloader(DownloadableVideo video, VideoResolu videoUrl) {
		super(video, videoUrl);
	}

	@Override
	public boolean download(String url) {
		File file = getSegmentFile(0);
		long fileSize = requestFileSize(url);
		if (canceled) {
			return false;
		}
		if (fileSize == 0) {
			markRetryable(true);
			return false;
		}
		if (fileSize < 0) {
			// 服务器不支持分块，整个下载
			FileHelper.deleteVideoForDir(video.wid, FileHelper.getDownloadingDir());
			boolean result = downloadTo(url, file, 0);
			video.fileSize = result ? file.length() : 0L;
			return result;
		}

		String path = file.getAbsolutePath();
		MTDownloadSplitterDao dao = DaoManager.getDao(MTDownloadSplitterDao.class);
		Map<Integer, Long> progress = new ConcurrentHashMap<Integer, Long>();
		List<MTDownloadSplitter> splitters = dao.getData(path);
		if (!CommonUtil.isEmpty(splitters) && splitters.size() == THREAD_COUNT
				&& splitters.get(0).fileSize == fileSize && file.exists() && file.length() == fileSize) {
			for (MTDownloadSplitter splitter : splitters) {
				progress.put(splitter.threadId, splitter.downloadLength);
			}
			LogUtil.d("----mt download resume " + video.wid + " " + progress);
		} else {
			dao.delete(path);
			FileHelper.deleteVideoForDir(video.wid, FileHelper.getDownloadingDir());
			RandomAccessFile raf = null;
			try {
				raf = new RandomAccessFile(file, "rw");
				raf.setLength(fileSize);
			} catch (IOException e) {
				LogUtil.e(e);
				return false;
			} finally {
				close(null, null, raf);
			}
			for (int i = 0; i < THREAD_COUNT; i++) {
				progress.put(i, 0L);
			}
			dao.save(path, progress, fileSize);
		}

		long done = 0;
		for (Long length : progress.values()) {
			done += length;
		}
		ProgressCounter counter = new ProgressCounter(0, done, fileSize);
		long block = fileSize / THREAD_COUNT;
		PartThread[] parts = new PartThread[THREAD_COUNT];
		for (int i = 0; i < THREAD_COUNT; i++) {
			long start = i * block;
			long end = i == THREAD_COUNT - 1 ? fileSize - 1 : (i + 1) * block - 1;
			parts[i] = new PartThread(i, url, file, start, end, progress, counter);
			parts[i].start();
		}
		for (PartThread part : parts) {
			while (part.isAlive()) {
				try {
					part.join(SAVE_INTERVAL);
				} catch (InterruptedException e) {
					cancel();
				}
				dao.update(path, progress);
			}
		}
		dao.update(path, progress);

		boolean result = !canceled;
		for (PartThread part : parts) {
			result &= part.success;
		}
		if (result) {
			dao.delete(path);
			video.fileSize = fileSize;
			counter.notifyProgress();
		} else if (!canceled) {
			markRetryable(true);
		}
		return result;
	}

	/**
	 * 请求文件长度：支持分块时返回长度，不支持分块时返回-1，失败返回0
	 */
	private long requestFileSize(String url) {
		HttpURLConnection conn = null;
		try {
			conn = openConnection(url, 0, -1);
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_PARTIAL) {
				String range = conn.getHeaderField("Content-Range");
				if (range != null && range.lastIndexOf('/') > 0) {
					try {
						return Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
					} catch (NumberFormatException e) {
						return -1;
					}
				}
				return -1;
			}
			return code == HttpURLConnection.HTTP_OK ? -1 : 0;
		} catch (IOException e) {
			LogUtil.e(e);
			return 0;
		} finally {
			close(conn, null, null);
		}
	}

	/**
	 * 下载 [start, end] 区间的线程
	 */
	private class PartThread extends Thread {
		private final int threadId;
		private final String url;
		private final File file;
		private final long start;
		private final long end;
		private final Map<Integer, Long> progress;
		private final ProgressCounter counter;
		volatile boolean success;

		PartThread(int threadId, String url, File file, long start, long end, Map<Integer, Long> progress,
				ProgressCounter counter) {
			this.threadId = threadId;
			this.url = url;
			this.file = file;
			this.start = start;
			this.end = end;
			this.progress = progress;
			this.counter = counter;
		}

		@Override
		public void run() {
			long downloaded = progress.get(threadId);
			if (start + downloaded > end) {
				success = true;
				return;
			}
			HttpURLConnection conn = null;
			InputStream in = null;
			RandomAccessFile out = null;
			try {
				conn = openConnection(url, start + downloaded, end);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					return;
				}
				in = conn.getInputStream();
				out = new RandomAccessFile(file, "rw");
				out.seek(start + downloaded);
				byte[] buffer = new byte[8 * 1024];
				int read;
				while (!canceled && start + downloaded <= end && (read = in.read(buffer)) != -1) {
					read = (int) Math.min(read, end + 1 - start - downloaded);
					out.write(buffer, 0, read);
					downloaded += read;
					progress.put(threadId, downloaded);
					counter.add(read);
				}
				success = !canceled && start + downloaded > end;
			} catch (IOException e) {
				if (!canceled) {
					LogUtil.e(e);
				}
			} finally {
				close(conn, in, out);
			}
		}
	}
}
