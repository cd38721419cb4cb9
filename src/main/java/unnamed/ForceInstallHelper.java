package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;

import java.io.File;

import org.json.JSONObject;

/**
 * 强制安装子包的助手类
 */
public class ForceInstallHelper {
    /**
     * 强制更新任务
     */
    public void startUpdateCheck() {
        new Thread(new ForceUpdateTask(this)).start();
    }

    /**
     * 已经下载apk文件
     */
    public static boolean hasDownloadedApk() {
        File file = ApkInstaller.findLatestApk();
        return file != null;
    }

    /**
     * 获取子包安装天数
     */
    public static int getForceInstallDay() {
        String res = PrefsUtil.getCommonStringPrefs("force_install_tag", "");
        if (!TextUtils.isEmpty(res)) {
            try {
                JSONObject json = new JSONObject(res);
                int day = json.optInt("day");
                return day;
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return 0;
    }

    /**
     * 获取子包安装包名
     */
    public static String getForceInstallPackage() {
        String res = PrefsUtil.getCommonStringPrefs("force_install_tag", "");
        String pkg = "";
        if (!TextUtils.isEmpty(res)) {
            try {
                JSONObject json = new JSONObject(res);
                pkg = json.optString("pkg");
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return pkg;
    }

    /**
     * 是否安装子包
     * 
     * @param compareVersion 是否需要比较版本号
     */
    public static boolean isForceAppInstalled(Context context, boolean compareVersion) {
        String res = PrefsUtil.getCommonStringPrefs("force_install_tag", "");
        if (!TextUtils.isEmpty(res)) {
            try {
                JSONObject json = new JSONObject(res);
                String pkg = json.optString("pkg");
                int version = json.optInt("version");
                if (!TextUtils.isEmpty(pkg)) {
                    if (compareVersion) {
                        return ApkInstaller.isInstalledAtLeast(context, pkg, version);
                    } else {
                        return ApkInstaller.isPackageInstalledIgnoreCase(context, pkg);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return false;
    }

    /**
     * 启动子包
     * 
     * @param video 某个指定的子包视频
     */
    public static void launchForceApp(Activity activity, Video video) {
        String res = PrefsUtil.getCommonStringPrefs("force_install_tag", "");
        if (!TextUtils.isEmpty(res)) {
            try {
                JSONObject json = new JSONObject(res);
                String pkg = json.optString("pkg");
                if (!TextUtils.isEmpty(pkg)) {
                    Intent intent = new Intent();
                    intent.setClassName(pkg, pkg + ".ui.LaunchActivity");
                    intent.putExtra("app_force_recomm", true);
                    intent.putExtra("refer", Application.getInstance().getPackageName());
                    if (video != null) {
                        String pid = video.qudan == null ? video.playlist : video.qudan.id;
                        intent.putExtra("app_force_recomm_wid", video.wid);
                        intent.putExtra("app_force_recomm_pid", pid);
                        intent.putExtra("app_force_recomm_profile", PrefsUtil.getProfile());
                    }
                    activity.startActivity(intent);
                    activity.finish();
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

    /**
     * 存在子包信息时，对当前应用包执行卸载
     */
    public static void openForceApp(BaseActivity activity) {
        String res = PrefsUtil.getCommonStringPrefs("force_install_tag", "");
        if (!TextUtils.isEmpty(res)) {
            try {
                JSONObject json = new JSONObject(res);
                String pkg = json.optString("pkg");
                if (!TextUtils.isEmpty(pkg)) {
                    ApkInstaller.uninstallApk(activity, Application.getInstance().getPackageName());
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

    /**
     * 安装已下载好的子包
     */
    public static void installDownloadedApk(Activity activity) {
        File file = ApkInstaller.findLatestApk();
        if (file != null) {
            ApkInstaller.installApk(activity, file.getAbsolutePath());
        }
    }

    /**
     * 获取已下载好的子包最高版本号
     */
    final int getMaxDownloadedVersion() {
        File[] files = new File(FileHelper.getAppDir()).listFiles();
        int maxVersion = 0;
        if (files == null || files.length == 0) {
            return maxVersion;
        }
        for (File file : files) {
            String fileName = file.getName();
            int downlaodDeviceId;
            if (fileName.indexOf("_") == fileName.lastIndexOf("_")) {
                downlaodDeviceId = 0;
            } else {
                try {
                    downlaodDeviceId = Integer.parseInt(fileName.substring(
                            fileName.indexOf("_") + 1, fileName.lastIndexOf("_")));
                } catch (Exception e) {
                    LogUtil.e(e);
                    continue;
                }
            }
            if (maxVersion < downlaodDeviceId) {
                maxVersion = downlaodDeviceId;
            }
        }
        return maxVersion;
    }

    /**
     * 删除某个版本的apk文件
     * 
     * @param version
     */
    void deleteApkOfVersion(int version) {
        File[] files = new File(FileHelper.getAppDir()).listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        File file = null;
        for (File f : files) {
            String fileName = f.getName();
            // 只有带两个下划线的文件名才含版本号
            if (fileName.indexOf("_") == fileName.lastIndexOf("_")) {
                continue;
            }
            try {
                int downloadDeviceId = Integer.parseInt(fileName.substring(
                        fileName.indexOf("_") + 1, fileName.lastIndexOf("_")));
                if (version == downloadDeviceId) {
                    file = f;
                    break;
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        if (file != null) {
            file.delete();
        }
    }

}
