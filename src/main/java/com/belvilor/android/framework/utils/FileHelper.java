/*
 * Resolves the per-profile storage folders, creates them, measures free space and folder sizes,
 * formats byte counts, and moves, copies or deletes video files. Every folder getter calls
 * getProfileSuffix. That method uses the session user's path, or a root + "/sid/" + profile path
 * when the user is invalid. A video is stored as one or more files whose names start with its wid,
 * and a file named wid + ".0" marks it as present. The storage root is kept in common prefs under
 * ROOT_FILE_PATH. checkRootPath picks the root from SDCardManager whenever the stored path no
 * longer exists.
 */
package com.belvilor.android.framework.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;

import com.belvilor.android.framework.exception.IllegalUserException;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class FileHelper {
	
	/**
	 * Prefs key holding the storage root directory.
	 */
	public static final String ROOT_FILE_PATH = "root_file_path";
	
	/**
	 * The root is checked first, then each profile folder is created if missing.
	 */
	public static void init() {
		checkRootPath();
		mkDirs(getImagesDir());
		mkDirs(getOfflineDir());
		mkDirs(getAppDir());
		mkDirs(getDownloadingDir());
		mkDirs(getRealDownloadingDir());
		mkDirs(getRealDownloadsDir());
		mkDirs(getAdPreviewDir());
		mkDirs(getUpLoadImagesDir());
		mkDirs(getDownloadedJsonDir());
	}
	
	public static String getUpLoadImagesDir(){
		return getProfileSuffix() + "upload_images/";
	}
	
	/**
	 * DownloadVideoReSave writes one file per wid in this folder.
	 */
	public static String getDownloadedJsonDir(){
		return getProfileSuffix() + "downloaded_json/";
	}
	public static String getImagesDir(){
		return getProfileSuffix() + "images/";
	}
	/**
	 * 已离线播放视频
	 */
	public static String getOfflineDir(){
		return getProfileSuffix() + "videos/";
	}
	/**
	 * 已下载完成的文件
	 */
	public static String getRealDownloadsDir(){
		return getProfileSuffix() + "real_downloads/";
	}
	
	public static String getAppDir(){
		return getProfileSuffix() + "app/";
	}
	/**
	 * 下载 列表
	 */
	public static String getDownloadingDir(){
		return getProfileSuffix() + "downloading/";
	}
	/**
	 * 真正下载中的文件
	 */
	public static String getRealDownloadingDir(){
		return getProfileSuffix() + "real_downloading/";
	}
	/**
	 * 广告预览目录
	 */
	public static String getAdPreviewDir(){
		return getProfileSuffix() + "ad_preview/";
	}
	/**
	 * 视频预览目录
	 */
	public static String getPreviewDir(){
		return getProfileSuffix() + "preview/";
	}
	
	/**
	 * Creates missing parent folders too; an existing path is left as is.
	 */
	public static void mkDirs(String dirPath){
		File dir = new File(dirPath);
		if(!dir.exists()){
			dir.mkdirs();
		}
	}
	
	/**
	 * Returns "" when no root has been stored yet.
	 */
	public static String getRootDirectory(){
		String rootPath = PrefsUtil.getCommonStringPrefs(ROOT_FILE_PATH, "");
		return rootPath;
	}
	
	/**
	 * When Session throws IllegalUserException, the exception is logged and the fallback path is
	 * built from Session's root path, "/sid/" and the stored profile.
	 */
	public static String getProfileSuffix() {
		String profileSuffix = "";
		try {
			UserInfo userInfo = Session.getInstance().getUserInfo();
			profileSuffix = Session.getInstance().getUserPath(userInfo);
		} catch (IllegalUserException e) {
			LogUtil.e(e);
			profileSuffix = Session.getInstance().getRootPath() + "/sid/" + PrefsUtil.getProfile() + "/";
		}
		return profileSuffix;
	}
	
	public static boolean diskOverflow(){
		// The threshold is 100 * 1024 * 1024 = 104857600 bytes. A result of 0 from a failed
		// measurement also counts as overflow.
		return getAvailableDiskCount() < 100 * 1024 * 1024;
	}	

	/**
	 * 获取可用存储容量
	 */
	public static long getAvailableDiskCount() {
		long count = 0;
		try {
			// If the stored root vanished, a root is picked again, the folders are recreated and
			// the root is reread before measuring.
			File dir =new File(getRootDirectory());
			if(!dir.exists()){
				checkRootPath();
				FileHelper.init();
				dir =new File(getRootDirectory());
			}
			if (dir.exists() || dir.mkdirs()) {
				// On API 18+ the long getters are used; older versions multiply block size by free
				// blocks. For example, 4096-byte blocks × 25600 free = 104857600, which is exactly
				// the limit and not overflow.
				StatFs sf =new StatFs(dir.getPath());
				if (Build.VERSION.SDK_INT >= 18) {
					count = getAvailableBytes(sf);
				} else {
					long blocSize = sf.getBlockSize();
					long availaBlock = sf.getAvailableBlocks();
					count = blocSize * availaBlock;
				}
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return count;
	}
	
	@SuppressWarnings("deprecation")
	public static long getAvailableDirCount(String path) {
		long count = 0;
		try {
			File dir =new File(path);
			if(!dir.exists()){
				checkRootPath();
				FileHelper.init();
				dir =new File(path);
			}
			if (dir.exists() && dir.isDirectory()) {
				StatFs sf =new StatFs(dir.getPath());
				if (Build.VERSION.SDK_INT >= 18) {
					count = getAvailableBytes(sf);
				} else {
					long blocSize = sf.getBlockSize();
					long availaBlock = sf.getAvailableBlocks();
					count = blocSize * availaBlock;
				}
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return count;
	}
	
	/**
	 * Uses methods that exist only from API 18, so callers check SDK_INT before calling.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static long getAvailableBytes(StatFs stat) {
		return stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
	}


	/**
	 * 获取文件夹占用的存储空间
	 */
	public static long getDirSize(File file) {
		// Sums file lengths recursively. A missing path or an empty or unlistable folder
		// contributes 0.
		long size = 0;
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] children = file.listFiles();
				if (children != null && children.length != 0) {
					for (File child : children) {
						size += getDirSize(child);
					}
				}
			} else {
				size = file.length();
			}
		}
		return size;
	}
	
	/**
	 * 格式化文件容量
	 * @param formatStr "#.00"
	 */
	public static String formatFileSize(long fileSize, String formatStr, boolean appendUnit) {
		// Zero gives "0M" or "0" regardless of the pattern. Otherwise the unit is picked by the
		// 1024, 1048576 and 1073741824 boundaries. For example, 1572864 bytes with "#.0" is
		// 1572864 / 1048576 = 1.5, which gives "1.5M".
		String formateString = "";
		if(fileSize == 0){
			formateString = (appendUnit ? "0M" : "0");
		}else{
			DecimalFormat df = new DecimalFormat(formatStr);
			if (fileSize < 1024) {
				formateString = df.format((double) fileSize)
						+ (appendUnit ? "B" : "");
			} else if (fileSize < 1048576) {
				formateString = df.format((double) fileSize / 1024)
						+ (appendUnit ? "K" : "");
			} else if (fileSize < 1073741824) {
				formateString = df.format((double) fileSize / 1048576)
						+ (appendUnit ? "M" : "");
			} else {
				formateString = df.format((double) fileSize / 1073741824)
						+ (appendUnit ? "G" : "");
			}
		}
		return formateString;
	}
	
	public static String formatFileSize(long fileSize, String formatStr) {
		String formateString = formatFileSize(fileSize, formatStr, true);
		return formateString;
	}
	
	public static String formatFileSize(long fileSize) {
		String formateString = formatFileSize(fileSize, "#.0", true);
		return formateString;
	}
	
	public static String formatFileSize(long fileSize, boolean appendUnit) {
		String formateString = formatFileSize(fileSize, "#.0", appendUnit);
		return formateString;
	}
	
	
	/**
	 * 合并缓存目录文件夹
	 */
	public static void cutDirFilesToDir(File src, File target) {
		// 合并原文件夹到新文件夹
		if (src.exists()
				&& src.isDirectory()
				&& (!target.exists() || target.isDirectory())) {

			// Does nothing unless src is an existing folder and target is absent or a folder.
			File[] srcFiles = src.listFiles();

			if (srcFiles == null || srcFiles.length == 0) {
				LogUtil.d("------> src file length = " + (srcFiles == null ? null : srcFiles.length));
				return;
			}

			// 目标文件夹不存在直接移到
			File[] tempFiles = target.listFiles();
			// An empty or missing target is simply replaced by src.
			if (tempFiles == null || tempFiles.length == 0) {
				LogUtil.d("----->目标目录不存在，直接移动");
				moveDir(src.getAbsolutePath(), target.getAbsolutePath());
				return;
			}

			LogUtil.d("----->源目录文件数量 size : " + srcFiles.length + ",目标目录文件数量 size : " + tempFiles.length);
			// When src has no more entries than target, only src's plain files are moved into
			// target; subfolders stay behind. A name already present in target makes
			// moveFileToDirectory throw; that file is logged and skipped.
			if (srcFiles.length <= tempFiles.length) {
				for (File f : srcFiles) {
					try {
						if (!f.isDirectory()) {
							FileUtils.moveFileToDirectory(f, target, false);
						}
					} catch (IOException e) {
						LogUtil.e(e);
					}
				}
			} else {
				// When src is larger, it is moved as a whole to a sibling named target + "_temp",
				// so only target's smaller set of files is moved file by file. For example, with
				// 10 source files and 3 target files, the recursive call moves the 3 files into
				// the temp folder, then the temp folder replaces target.
				File tempDir = new File(target.getParent() + File.separator + target.getName() + "_temp" + File.separator);
				LogUtil.d("----->临时目标目录:" + tempDir.getAbsolutePath());
				// 移动文件夹到临时目录
				moveDir(src.getAbsolutePath(), tempDir.getAbsolutePath());
				cutDirFilesToDir(target, tempDir);
				delete(target.getAbsolutePath());
				if (!tempDir.renameTo(target)) {
					tempDir.renameTo(target);
				}
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	public static boolean deleteCache() {
		// delete() results are not checked, so false comes only from an exception.
		boolean success = true;
		File file = new File(getRootDirectory());
		try {
			if (file.exists() && file.isDirectory()) {
				File[] files = file.listFiles();
				if (files != null && files.length != 0) {
					for (File f : files) {
						delete(f.getAbsolutePath());
					}
				}
				success = true;
			}
		} catch (Exception e) {
			LogUtil.e(e);
			success = false;
		}
		return success;
	}
	
	/**
	 * 删除文件夹
	 * @param fileName 带路径
	 * @return true 成功
	 */
	public static boolean delete(String fileName){
		boolean success = true;
		File dir = new File(fileName);
		try {
			//文件夹重命名
			File dirDel = new File(dir.getAbsolutePath()+"_del");
			if(dir.renameTo(dirDel)){
				FileUtils.forceDelete(dirDel);
			}else{
				dir.delete();
			}
			success = true;
		} catch (Exception e) {
			LogUtil.e(e);
			dir.delete();
			success = false;
		}
		return success;
	}
	
	public static boolean deleteVideoForDir(String wid, String dir) {
		boolean success = false;
		// 判断目录是否存在
		if (!dir.endsWith(File.separator)) {
			// A separator is added so the path always names the folder.
			dir = dir + File.separator;
		}
		File file = new File(dir);
		if (file.exists() && file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.isFile()) {
						// 文件名相同的分段
						if (f.getName().startsWith(wid)) {
							// Only the last matching deletion sets the result; false when nothing
							// matched.
							success = f.delete();
						}
					}
				}
			}
		}
		return success;
	}


	public static List<File> getVideoSegments(String wid, String localFileDir) {
		File dir = new File(localFileDir);

		if (!dir.exists() || !dir.isDirectory()) {
			return Collections.emptyList();
		}

		File[] files = dir.listFiles();
		if (files == null) {
			return Collections.emptyList();
		} else {
			List<File> segmentFiles = new ArrayList<File>();
			for (File f : files) {
				if (f.isFile() && f.getName().startsWith(wid)) {
					segmentFiles.add(f);
				}
			}

			if (segmentFiles.size() > 1) {
				// Names are compared as strings, so "w.10" sorts before "w.2".
				Collections.sort(segmentFiles, new Comparator<File>() {
                    @Override
                    public int compare(File file0, File file1) {
                        return file0.getName().compareTo(file1.getName());
                    }
                });
			}
			return segmentFiles;
		}
	}

	
	public static String getVideoExistsDir(String wid){
		String filePath ="";
		// The offline folder is checked before the real downloads folder; "" means neither holds
		// the wid + ".0" file.
		if(downloadOfflineVideo(wid)){
			filePath = getOfflineDir();
		}else if(downloadRealDownVideo(wid)){
			filePath = getRealDownloadsDir();
		}
		return filePath;
	}
	
	public static long getVideoLength(String wid) {
		return getVideoLength(wid, getVideoExistsDir(wid));
	}

	/**
	 * 获取视频长度
	 * @return 长度
	 */
	public static long getVideoLength(String wid, String localFileDir) {
		long length = 0;
		// An empty folder path, the case when getVideoExistsDir finds nothing, gives 0.
		if(!TextUtils.isEmpty(localFileDir)){
			File dir = new File(localFileDir);
			File[] files = dir.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.isFile()) {
						// 文件名相同的分段
						if (f.getName().startsWith(wid)) {
							length += f.length();
						}
					}
				}
			}
		}
		return length;
	}

	/**
	 * 复制视频文件
	 * @return ture 成功
	 */
	public static boolean copyVideoFile(String srcDir,String desFileDir, String wid, boolean isDelete){
		boolean success = false;
		File dir = new File(srcDir);
		if (!dir.exists() || !dir.isDirectory()) {
			return success;
		}
		File desDir = new File(desFileDir);
		if(!desDir.exists() || !desDir.isDirectory()) {
			// Target is created before copying. For moves, moveFileToDirectory would also create
			// it.
			desDir.mkdirs();
		}
		File[] files = dir.listFiles();
		if (files != null) {
			try {
				for (File f : files) {
					if (f.isFile()) {
						// 文件名相同的分段
						if (f.getName().startsWith(wid)) {
							if(isDelete){
								FileUtils.moveFileToDirectory(f, desDir, true);
							}else{
								FileUtils.copyFileToDirectory(f, desDir);
							}
						}
					}
				}
				// True even when no file matched. The first failure skips the rest, and files
				// already moved stay moved.
				success = true;
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
		return success;
	}
	
	/**
	 * 移动文件夹
	 */
	public static boolean moveDir(String srcDir, String desDir) {
		boolean isOK = true;
		File src = new File(srcDir);
		File des = new File(desDir);
		try {
			// The destination is removed first because FileUtils.moveDirectory throws when the
			// destination already exists.
			FileUtils.deleteDirectory(des);
			FileUtils.moveDirectory(src, des);
		} catch (Exception e) {
			LogUtil.e(e);
			isOK = false;
		}
		return isOK;
	}
	
	
	public static boolean downloadVideo(String wid) {
		return downloadOfflineVideo(wid)|| downloadRealDownVideo(wid);
	}
	
	public static boolean downloadRealDownVideo(String wid){
		File videoFile = new File(getRealDownloadsDir() + wid + ".0");
		return videoFile.exists();
	}
	
	public static boolean downloadOfflineVideo(String wid){
		File videoFile = new File(getOfflineDir() + wid + ".0");
		return videoFile.exists();
	}
	
	/**
	 * Builds the same "real_downloads/" suffix as getRealDownloadsDir, but for the given user
	 * rather than the session user.
	 */
	public static boolean downloadRealDownVideo(UserInfo userInfo ,String wid){
		File videoFile = new File(Session.getInstance().getUserPath(userInfo) + "real_downloads/" + wid + ".0");
		return videoFile.exists();
	}
	
	/**
	 * Builds the same "videos/" suffix as getOfflineDir, but for the given user.
	 */
	public static boolean downloadOfflineVideo(UserInfo userInfo ,String wid){
		File videoFile = new File(Session.getInstance().getUserPath(userInfo) + "videos/" + wid + ".0");
		return videoFile.exists();
	}
	
	public static  String getMIMEType(String filePath) {
		File f = new File(filePath);
		return getMIMEType(f);
	}
	
	public static boolean downloadPreviewVideo(String wid) {
		// Preview files are named exactly wid, with no segment suffix.
		return new File(getPreviewDir() + wid).exists();
	}

	/**
	 * download ad preview video 
	 */
	public static boolean downloadAdPreviewVideo(String wid) {
		File file =new File(getAdPreviewDir() +wid);
		return file.exists();
	}
	
	/**
	 * 存在return true;不存在return false;
	 */
	public static boolean downloadApk(String apkName){
		File file = new File(getAppDir()+apkName);
		return file.exists();
	}
	
	/**
	 * 获取MIME type
	 */
	public static  String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();
		/* 取得扩展名 */
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
	
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") ||
				end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png") ||
				end.equals("jpeg") || end.equals("bmp")) {
			type = "image";
		} else if(end.equals("apk")){
			type = "application/vnd.android.package-archive";
		} else {
			type = "*";
		}
		if(!end.equals("apk")){
			type += "/*";
		}
		return type;
	}
	
	/**
	 * 检测路径是否存在，不存在则设置一个
	 */
	public static void checkRootPath(){
		String rootPath = PrefsUtil.getCommonStringPrefs(FileHelper.ROOT_FILE_PATH, "");
		File root = new File(rootPath);
		// This step only runs when the stored root no longer exists.
		if(!root.exists()){
			List<SDCardManager.SDCardInfo> roots = SDCardManager.getExternalStorageDirectory();
			// A single storage is saved at once. The loop then overwrites it with the first
			// non-external entry, if there is one. An empty list saves nothing.
			if(roots.size() == 1){	//仅一个，直接使用
				PrefsUtil.saveCommonStringPrefs(FileHelper.ROOT_FILE_PATH, roots.get(0).path);
			}
			//使用第一个非外置卡
			for(SDCardManager.SDCardInfo rootInfo : roots){
				if(!rootInfo.isExternal){
					PrefsUtil.saveCommonStringPrefs(FileHelper.ROOT_FILE_PATH, rootInfo.path);
					break;
				}
			}
		}
	}
	
}
