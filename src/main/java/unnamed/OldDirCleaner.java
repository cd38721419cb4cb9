/*
 * Deletes the app, preview, ad_preview, videos, real_downloads, images and downloading directories
 * under a root path; UserDataUpgrader runs it on its own thread.
 */
package unnamed;

import com.belvilor.android.framework.utils.FileHelper;

import java.io.File;

final class OldDirCleaner implements Runnable {
    final String rootPath;

    OldDirCleaner(String rootPath) {
        this.rootPath = rootPath;
    }

    @Override
    public void run() {
        //删除app文件夹
        String dirPath = rootPath + File.separator;
        UserDataUpgrader.logMessage("this old dir is ：", dirPath);
        FileHelper.delete(dirPath + "app/");
        //删除旧的文件夹
        FileHelper.delete(dirPath + "preview/");
        FileHelper.delete(dirPath + "ad_preview/");
        FileHelper.delete(dirPath + "videos/");
        FileHelper.delete(dirPath + "real_downloads/");
        FileHelper.delete(dirPath + "images/");
        FileHelper.delete(dirPath + "downloading/");
    }
}
