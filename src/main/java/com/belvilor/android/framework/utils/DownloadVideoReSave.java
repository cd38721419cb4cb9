/*
 * Keeps downloaded-video records as one file per wid. Each file holds the record's JSON text,
 * written as a serialized Java String, and the record can be read back into a list. Deleting
 * removes one file, or clears the directory and creates it again. Reading resolves the directory
 * from the session user's path.
 */
package com.belvilor.android.framework.utils;

import com.belvilor.android.framework.exception.IllegalUserException;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DownloadVideoReSave {

	public static void saveDownloadObject(KeepVideo info) {
		File file = new File(FileHelper.getDownloadedJsonDir() + info.wid);
		// An existing file is never overwritten, so saving again under the same wid keeps the old
		// content.
		if (!file.exists()) { 
			FileOutputStream fileOut = null;
			ObjectOutputStream objectOut = null;
			try {
				file.createNewFile();//建立檔案
				String value = JsonUtil.toJson(info);
				fileOut = new FileOutputStream(file);
				objectOut = new ObjectOutputStream(fileOut);
				// The JSON string is serialized, not the object itself, so readers cast readObject
				// to String before parsing.
				objectOut.writeObject(value);
				objectOut.flush();
			} catch (Exception e) {
				LogUtil.e(e);
			} finally {
				if (fileOut != null) {
					try {
						fileOut.close();
					} catch (Exception e1) {
					}
				}
				if (objectOut != null) {
					try {
						objectOut.close();
					} catch (Exception e2) {
					}
				}
			}
		}
	}

	public static void deleteDownloadObject(String wid) {
		File jsonFile = new File(FileHelper.getDownloadedJsonDir() + wid);
		if (jsonFile.exists()) {
			jsonFile.delete();
		}
	}

	public static void deleteAll() {
		File jsonDir = new File(FileHelper.getDownloadedJsonDir());
		if (jsonDir.exists()) {
			FileHelper.delete(jsonDir.getAbsolutePath());
			// The directory is created again so that later saves have somewhere to write.
			FileHelper.mkDirs(FileHelper.getDownloadedJsonDir());
		}
	}

	public static List<KeepVideo> getDownloadObjects() {
		List<KeepVideo> infos = null;
		try {
			UserInfo userInfo = Session.getInstance().getUserInfo();
			infos = getDownloadObjects(userInfo);
		} catch (IllegalUserException e) {
			// When no valid user is available, the result is an empty list instead of an error.
			infos = new ArrayList<KeepVideo>();
		}
		return infos;
	}

	public static List<KeepVideo> getDownloadObjects(UserInfo userInfo) {
		List<KeepVideo> infos = null;
		String profilePath = Session.getInstance()
				.getUserPath(userInfo) + "downloaded_json/";
		File dir = new File(profilePath);
		if (dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files == null || files.length == 0) {
				// A directory with no files gives null, not an empty list.
				return infos;
			}
			infos = new ArrayList<KeepVideo>(files.length);
			for (File file : files) {
				try {
					FileInputStream fin = new FileInputStream(file);
					ObjectInputStream oin = new ObjectInputStream(fin);
					String s = (String) oin.readObject();
					KeepVideo info = JsonUtil.fromJson(s, KeepVideo.class);
					// Files that fail to read or parse, or that parse to a record without a wid,
					// are left out of the result.
					if (info != null && info.wid != null) {
						infos.add(info);
						oin.close();
						fin.close();
					}
				} catch (Exception e) {
					LogUtil.e(e);
				}
			}
		}
		// The result is null when the directory is missing.
		return infos;
	}
}
