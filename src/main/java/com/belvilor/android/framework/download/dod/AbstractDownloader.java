package com.belvilor.android.framework.download.dod;

import com.belvilor.android.framework.download.VideoDownloader;
import com.belvilor.android.framework.parser.VideoResolu;
import com.belvilor.android.framework.store.model.DownloadableVideo;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频下载器基类：下载到下载中目录(FileHelper.getDownloadingDir())，文件名为 wid.分段序号
 */
public abstract class AbstractDownloader {

	protected static final int CONNECT_TIMEOUT = 15 * 1000;
	protected static final int READ_TIMEOUT = 30 * 1000;
	/** 进度通知间隔 */
	protected static final long NOTIFY_INTERVAL = 500;

	protected DownloadableVideo video;
	protected VideoResolu videoUrl;
	protected volatile boolean canceled;
	/** 正在使用的连接，取消时断开 */
	private final List<HttpURLConnection> connections = new ArrayList<HttpURLConnection>();

	public AbstractDownloader(DownloadableVideo video, VideoResolu videoUrl) {
		this.video = video;
		this.videoUrl = videoUrl;
	}

	/**
	 * 下载一个地址
	 * @return true 下载完成
	 */
	public abstract boolean download(String url);

	/**
	 * 停止下载
	 */
	public void cancel() {
		canceled = true;
		synchronized (connections) {
			for (HttpURLConnection conn : connections) {
				conn.disconnect();
			}
		}
	}

	public boolean isCanceled() {
		return canceled;
	}

	protected File getSegmentFile(int segment) {
		FileHelper.mkDirs(FileHelper.getDownloadingDir());
		return new File(FileHelper.getDownloadingDir() + video.wid + "." + segment);
	}

	/**
	 * 打开连接，start >= 0 时请求 [start, end] 区间(end < 0 表示到结尾)
	 */
	protected HttpURLConnection openConnection(String url, long start, long end) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setInstanceFollowRedirects(true);
		if (start >= 0) {
			conn.setRequestProperty("Range", "bytes=" + start + "-" + (end >= 0 ? String.valueOf(end) : ""));
		}
		synchronized (connections) {
			connections.add(conn);
		}
		return conn;
	}

	/**
	 * 响应内容长度，未知时为-1
	 */
	protected long getContentLength(HttpURLConnection conn) {
		try {
			String len = conn.getHeaderField("Content-Length");
			return len == null ? -1 : Long.parseLong(len.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * 把输入流写到文件的 position 处，返回写入的字节数；被取消时提前返回
	 */
	protected long writeStream(InputStream in, RandomAccessFile out, long position, ProgressCounter counter) throws IOException {
		byte[] buffer = new byte[VideoDownloader.BUFFER_SIZE];
		long written = 0;
		out.seek(position);
		int read;
		while (!canceled && (read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
			written += read;
			if (counter != null) {
				counter.add(read);
			}
		}
		return written;
	}

	/**
	 * 整段下载到文件，base为之前各段的总长度（用于进度）
	 */
	protected boolean downloadTo(String url, File file, long base) {
		HttpURLConnection conn = null;
		InputStream in = null;
		RandomAccessFile out = null;
		try {
			conn = openConnection(url, -1, -1);
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				LogUtil.d("----download fail code: " + code + " url: " + url);
				markRetryable(true);
				return false;
			}
			long total = getContentLength(conn);
			in = conn.getInputStream();
			out = new RandomAccessFile(file, "rw");
			out.setLength(0);
			ProgressCounter counter = new ProgressCounter(base, 0, total);
			long written = writeStream(in, out, 0, counter);
			if (canceled) {
				return false;
			}
			if (total > 0 && written != total) {
				markRetryable(true);
				return false;
			}
			counter.notifyProgress();
			return true;
		} catch (IOException e) {
			LogUtil.e(e);
			markRetryable(!canceled);
			return false;
		} finally {
			close(conn, in, out);
		}
	}

	protected void close(HttpURLConnection conn, InputStream in, RandomAccessFile out) {
		try {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		} catch (IOException e) {
			LogUtil.e(e);
		}
		if (conn != null) {
			conn.disconnect();
			synchronized (connections) {
				connections.remove(conn);
			}
		}
	}

	/**
	 * 服务端错误或连不上时可以换下一个地址重试
	 */
	protected void markRetryable(boolean retryable) {
		if (videoUrl != null) {
			videoUrl.retryable = retryable;
		}
	}

	/**
	 * 下载进度计数，按间隔通知VideoDownloader的观察者
	 */
	protected class ProgressCounter {
		private final long base;
		private final long total;
		private long downloaded;
		private long lastNotify;

		public ProgressCounter(long base, long downloaded, long total) {
			this.base = base;
			this.downloaded = downloaded;
			this.total = total;
		}

		public synchronized void add(long size) {
			downloaded += size;
			long now = System.currentTimeMillis();
			if (now - lastNotify >= NOTIFY_INTERVAL) {
				lastNotify = now;
				notifyProgress();
			}
		}

		public synchronized long getDownloaded() {
			return downloaded;
		}

		public synchronized void notifyProgress() {
			VideoDownloader.getInstance().notifyObservers(video, 1, base + downloaded, base + Math.max(total, downloaded));
		}
	}
}
