/*
 * Finds storage directories the app can write to and returns them as SDCardInfo entries whose
 * paths already end in the suffix from getRootDirSuffix. On KitKat and later it asks the platform
 * for per-volume app directories. On older systems it runs cat /proc/mounts and keeps mount paths
 * that look like storage and are either the default external path or at least 500 MiB, using
 * getDiskCount for the size and isSpecialSdcard to swap internal and external on listed models.
 * When nothing is found there it falls back to the default external path, then to the app cache
 * dir, so that branch never returns an empty list.
 */
package com.belvilor.android.framework.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.util.ArrayMap;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.Config;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SDCardManager {

	/**
	 * isExternal marks secondary storage; path is the full directory to use, not just the mount
	 * point.
	 */
	public static class SDCardInfo{
		public boolean isExternal;
		public String path;
	}

	/**
	 * 是否有SDCard
	 */
	public static boolean hasSDCard(){
		// Only the fully mounted state counts; read-only or removed media give false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取默认sd卡的路径
	 */
	public static String getDefauleSDCardPath(){
		// Returns an empty string when no storage is mounted.
		return hasSDCard()?Environment.getExternalStorageDirectory().getAbsolutePath():"";
	}

	/**
	 * 获取统一路径的尾部
	 * @return
	 */
	public static String getRootDirSuffix(boolean isExternal) {

		// Internal storage, and any storage on SDK 19 or lower, gets a hidden folder at the volume
		// root; external storage on newer SDKs gets the app-specific files dir. E.g. isExternal
		// true on SDK 21 gives /Android/data/<package>/files, while SDK 19 gives the hidden folder
		// either way.
		return (!isExternal || Build.VERSION.SDK_INT <= 19) ? "/.waqu/.waqu_" + Config.PACKAGE_ID : "/Android/data/" + Application.getInstance().getPackageName() + "/files";
	}

	/**
	 * 获取sd卡的路径
	 * @return sd卡信息列表
	 */
	@SuppressLint("NewApi")
	public static ArrayList<SDCardInfo> getExternalStorageDirectory(){
		String defaultSDcardPath = getDefauleSDCardPath();
		ArrayList<SDCardInfo> sdinfos = new ArrayList<SDCardInfo>(2);
		if(CommonUtil.hasKitKat()){
			// Entry 0 is the primary volume and later entries are secondary volumes; an entry is
			// null when its volume is not available, hence the check on files[1].
			File[] files = Application.getInstance().getExternalFilesDirs(null);
			if(files != null){
				SDCardInfo defaultSdcardInfo = new SDCardInfo();
				defaultSdcardInfo.isExternal = false;
				// The primary entry is built from the default path plus the hidden-folder suffix,
				// not from files[0].
				defaultSdcardInfo.path = defaultSDcardPath+getRootDirSuffix(defaultSdcardInfo.isExternal);
				sdinfos.add(defaultSdcardInfo);
				if(files.length > 1){
					File externalFile = files[1];
					if(externalFile != null){
						SDCardInfo externalSdcardInfo = new SDCardInfo();
						// The secondary volume keeps the platform's app-specific path as it is,
						// with no suffix added.
						externalSdcardInfo.path = externalFile.getAbsolutePath();
						externalSdcardInfo.isExternal = true;
						sdinfos.add(externalSdcardInfo);
					}
				}
			}
		}else{
			//<=4.3这些版本是通过读取/proc/mounts文件来适配的
			String cmd = "cat /proc/mounts";
			Runtime run = Runtime.getRuntime();
			// Keyed by mount path, so a path seen on several lines is added only once.
			ArrayMap<String, SDCardInfo> map = new ArrayMap<String, SDCardInfo>(2);
			try {
				Process p = run.exec(cmd);
				BufferedInputStream bis = new BufferedInputStream(p.getInputStream());
				BufferedReader inBr = new BufferedReader(new InputStreamReader(bis));
				String[] lineSplit = null;
				String lineStr = null;
				boolean isSpecialSDcard = isSpecialSdcard();
				while ((lineStr = inBr.readLine()) != null)   {
					// A line passes only if it names a storage-like file system and contains none
					// of the excluded words; matching is by substring on the whole line.
					if((lineStr.contains("fat") || lineStr.contains("sdcardfs") || lineStr.contains("fuse") || lineStr.contains("storage"))
							&& !lineStr.contains("secure") && !lineStr.contains("asec")
							&& !lineStr.contains("firmware") && !lineStr.contains("shell")
							&& !lineStr.contains("obb") && !lineStr.contains("legacy")
							&& !lineStr.contains("data") && !lineStr.contains("mapper")
							&& !lineStr.contains("tmpfs")){
						// lineSplit is not cleared between lines, so after a non-matching line the
						// tokens of the last matching line are scanned again; the map check keeps
						// a path from being added twice.
						lineSplit = lineStr.split(" ");
					}

					if(lineSplit != null && lineSplit.length != 0){
						for(String s : lineSplit){
							// Any token with a slash is a candidate, which covers both the device
							// and the mount point of a mounts line.
							if(s.contains("/")){
								if(!s.contains("data") && !s.contains("Data") && !map.containsKey(s)){
									// The default path is always kept; other paths need at least
									// 500 MiB in total, so a 256 MiB volume is skipped, as is a
									// path whose size reads as 0.
									if(s.equals(defaultSDcardPath) || getDiskCount(s) >= 500 * 1024 * 1024){
										SDCardInfo info = new SDCardInfo();
										// Normally every path except the default one is external;
										// on the listed models this is swapped so only the default
										// path is marked external, while the suffix still depends
										// only on whether the path is the default one.
										info.isExternal = isSpecialSDcard ? s.equals(defaultSDcardPath) : !s.equals(defaultSDcardPath);
										info.path = s + getRootDirSuffix(!s.equals(defaultSDcardPath));
										map.put(s, info);
									}
								}
							}
						}
					}
				}
				inBr.close();
				bis.close();

				// If the scan found exactly one path and it is not the default one, the default
				// path is added too, marked external only on the listed models.
				if(!StringUtil.isNull(defaultSDcardPath) && map.size() == 1 && !map.containsKey(defaultSDcardPath)){
					SDCardInfo info = new SDCardInfo();
					info.isExternal = isSpecialSDcard;
					info.path = defaultSDcardPath + getRootDirSuffix(info.isExternal);
					map.put(defaultSDcardPath, info);
				}

				for (Map.Entry<String, SDCardInfo> entry : map.entrySet()) {
					sdinfos.add(entry.getValue());
				}
			} catch (IOException e) {
				LogUtil.e(e);
			}
			//通过cat /proc/mounts获取不到sdcard时, 默认设置为内置
			if(CommonUtil.isEmpty(sdinfos) && !StringUtil.isNull(defaultSDcardPath)){
				SDCardInfo defaultSdcardInfo = new SDCardInfo();
				defaultSdcardInfo.isExternal = false;
				defaultSdcardInfo.path = defaultSDcardPath+getRootDirSuffix(defaultSdcardInfo.isExternal);
				sdinfos.add(defaultSdcardInfo);
			}
			if(CommonUtil.isEmpty(sdinfos)){
				SDCardInfo defaultSdcardInfo = new SDCardInfo();
				defaultSdcardInfo.isExternal = false;
				//存放到内置的缓存目录
				defaultSdcardInfo.path = Application.getInstance().getCacheDir()+getRootDirSuffix(defaultSdcardInfo.isExternal);
				sdinfos.add(defaultSdcardInfo);
			}
		}
		return sdinfos;
	}

	/**
	 * 是否是特殊的手机，特殊的手机加载sdcard和扩展内存要颠倒
	 * @return
	 */
	public static boolean isSpecialSdcard(){
		boolean flag = false;
		try {
			StringBuilder phoneModels = new StringBuilder("");
			//特殊手机型号
			phoneModels.append("Xiaomi_2013022").append("#");
			phoneModels.append("Coolpad_5910").append("#");
			phoneModels.append("vivo_vivo Y15T").append("#");

			if(StringUtil.isNotNull(phoneModels.toString())){
				String[] array = phoneModels.toString().split("#");
				if(array != null && array.length > 0){
					List<String> list = Arrays.asList(array);
					// Build.BRAND and Build.MODEL joined by an underscore must equal one entry
					// exactly; the list is joined with # and split back, so an entry must not
					// contain #.
					if(!CommonUtil.isEmpty(list) && list.contains(Build.BRAND + "_" + Build.MODEL)){
						flag = true;
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return flag;
	}

	/**
	 * 获取挂载路径总空间大小
	 *
	 * @param path 路径
	 */
	private static long getDiskCount(String path){
		// Holds the volume's total size in bytes, not its free space; it stays 0 when the path is
		// missing, is not a directory, or reading fails.
		long totalAvailableSpace = 0;
		try{
			File file = new File(path);
			if(!file.exists()){
				//重新进行初始化一次
				FileHelper.init();
				file = new File(path);
			}

			if(file.exists() && file.isDirectory()){
				StatFs sf = new StatFs(file.getPath());
				// getTotalBytes exists from SDK 18 on; older systems multiply block count by block
				// size as longs, e.g. 1,000,000 blocks of 4096 bytes give 4,096,000,000, which
				// would overflow an int.
				if(Build.VERSION.SDK_INT >= 18){
					totalAvailableSpace = sf.getTotalBytes();
				}else{
					long blockSize = sf.getBlockSize();
					long totalBlocks = sf.getBlockCount();
					totalAvailableSpace = totalBlocks * blockSize;
				}
			}
		}catch (Exception e){
			LogUtil.e(e);
		}
		return totalAvailableSpace;
	}
}
