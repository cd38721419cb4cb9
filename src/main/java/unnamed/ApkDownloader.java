/*
 * Downloads a file over HTTP into a target directory. The response body is streamed into a
 * "<name>.tmp" file, and that file is renamed to the final name only after the whole body has been
 * written and flushed. ApkInstaller.findLatestApk skips names containing "tmp", so it does not
 * pick up a partial download. Errors are logged and swallowed, so callers get no result and must
 * check for the file themselves. buildApkFileName produces names that put the build number between
 * the first and last underscore, which is the format findLatestApk parses.
 */
package unnamed;

import com.belvilor.android.framework.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/***
 * Apk下载接口
 *
 */
public class ApkDownloader {

	/**
	 * 下载apk
	 */
	public static void downloadFile(String url, String targetRoot, String targetName) {
		// Any failure here (a malformed URL, a failed connect or an I/O error) is caught below and
		// only logged, so downloadFile returns normally either way.
		try {
			URL u = new URL(url);
			HttpURLConnection c = (HttpURLConnection) u.openConnection();
			c.connect();
			// getInputStream throws for HTTP error statuses, which lands in the catch, so no temp
			// file is created in that case.
			writeStreamToFile(c.getInputStream(), targetRoot, targetName);
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	/**
	 * Takes ownership of the stream: it is closed in the finally block whether or not the copy
	 * succeeds.
	 */
	private static void writeStreamToFile(InputStream is, String targetRoot, String targetName) {
		FileOutputStream os = null;
		try {
			File targetDir = new File(targetRoot);
			if(!targetDir.exists()){
				targetDir.mkdirs();
			}
			File tempFile = new File(targetDir.getAbsolutePath()+ File.separator+targetName+".tmp");
			// A leftover .tmp file from an earlier, unfinished run is removed so that the new
			// download starts from an empty file.
			if(tempFile.exists()){
				tempFile.delete();
			}
			tempFile.createNewFile();
			os = new FileOutputStream(tempFile);
			byte[] data = new byte[2014];
			int count;
			while ((count = is.read(data)) != -1) {
				os.write(data, 0, count);
			}
			os.flush();
			tempFile.renameTo(new File(targetDir.getAbsolutePath()+ File.separator+targetName));
		} catch (Exception e) {
			LogUtil.e(e);
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
	}
	
	/** 生成文件名, 格式:$date$_$build$_.apk**/
	public static String buildApkFileName(int buildNum) {
		// Example: build 42 gives "yyyy-MM-dd_42_.apk" with today's date filled in. The date
		// pattern has no underscores, so the build number is the only text between the first and
		// last underscore.
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dataFormat.format(new Date()) + "_" + buildNum + "_" + ".apk";
	}
}
