package com.belvilor.android.framework.download;

import com.belvilor.android.framework.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 预览视频(及广告apk)下载：下载到临时文件，完成后改名为目标文件，下载中回调百分比进度
 */
public class PreviewDownloader {

	/**
	 * 预览视频下载进度
	 */
	public interface OnRreviewDownloadProgress {
		/**
		 * @param progress 已下载的百分比 0-100
		 */
		void onProgress(int progress);
	}

	/**
	 * 下载预览视频，线程被中断时停止
	 * @return true 下载完成
	 */
	public static boolean download(String url, String filePath, OnRreviewDownloadProgress listener) {
		File target = new File(filePath);
		File tmp = new File(filePath + ".tmp");
		if (target.getParentFile() != null) {
			target.getParentFile().mkdirs();
		}
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		boolean success = false;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(30 * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			int total = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(tmp);
			byte[] buffer = new byte[VideoDownloader.BUFFER_SIZE];
			long downloaded = 0;
			int lastProgress = -1;
			int read;
			while (!Thread.currentThread().isInterrupted() && (read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				downloaded += read;
				int progress = total > 0 ? (int) (downloaded * 100 / total) : 0;
				if (listener != null && progress != lastProgress) {
					lastProgress = progress;
					listener.onProgress(progress);
				}
			}
			out.flush();
			success = !Thread.currentThread().isInterrupted() && (total <= 0 || downloaded == total);
		} catch (IOException e) {
			LogUtil.e(e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				LogUtil.e(e);
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (success) {
			success = tmp.renameTo(target);
		} else {
			tmp.delete();
		}
		return success;
	}
}
