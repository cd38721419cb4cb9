/*
 * Decides whether and how to prompt the user about a companion preinstall package, based on a JSON
 * config kept in shared prefs under force_install_tag and on whether that package is installed or
 * only downloaded. getInstallState reduces this to NORMAL, INSTALL or LAUNCH.
 * showForceInstallDialog uses that state to pick an install dialog, a launch dialog or a simpler
 * launch prompt, and getInstallDescription supplies the text for each scenario. When the video is
 * not local, no dialog is shown and the helper installs or launches at once. Dialog buttons are
 * handled by separate listener classes, which call back into syncUserLikeQudan and export history
 * for the package.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.content.ForceAppContent;

/**
 * 预装包安装、唤起管理类
 * */
public class ForceInstallManager {

    /**
     * Scenario codes passed as type. Each one selects one block of the stored descriptions in
     * getInstallDescription. TYPE_LAUNCH also changes which dialog showForceInstallDialog picks
     * and whether the page is closed.
     */
    public static final int TYPE_LAUNCH = 1; // 打开预装包
    public static final int TYPE_FEED = 2; // 发现页
    public static final int TYPE_SEARCH_QUDAN = 3; // 搜索-趣单
    public static final int TYPE_SEARCH_VIDEO = 4; // 搜索-视频
    public static final int TYPE_QUDAN_RELATED = 5; // 趣单-相关推荐
    public static final int TYPE_QUDAN_DOWNLOAD = 6; // 趣单-离线下载
    public static final int TYPE_QUDAN_NOTICE = 7; // 趣单详情页-关注成功提醒
    public static final int TYPE_PLAY_AD = 8; // 播放页-后广告
    public static final int TYPE_PLAY_RELATED = 9; // 播放页-相关推荐

    /**
     * Single shared manager, created on the first getInstance call; the listeners keep a reference
     * to this same object.
     */
    private static ForceInstallManager instance;

    private ForceInstallManager() {
    }

    public static ForceInstallManager getInstance() {
        if (instance == null) {
            instance = new ForceInstallManager();
        }
        return instance;
    }

    /**
     * 是否激活预装包功能（下发了预装包配置且处于待安装或待唤起状态）
     */
    public boolean isForceInstallActive(Context context) {
        // Any state other than NORMAL counts as active. A stored config alone is not enough: the
        // package must also be installed or its apk downloaded.
        return InstallState.NORMAL != getInstallState(context);
    }

    /**
     * 视频Video是否属于童子区、没有频道或者没激活流程（不显示安装弹窗）
     */
    public boolean isVideoExempt(Context context, Video video) {
        // Exempt when the flow is inactive, the video or its topic is missing, or TopicManager
        // reports the topic's cid as a child topic; the checks short-circuit, so getTopic is only
        // read on a non-null video.
        return !isForceInstallActive(context) || video == null || video.getTopic() == null || TopicManager.isChildTopic(video.getTopic().cid);
    }


    /**
     * 视频合集PlayList是否属于童子区、没有频道或者没激活流程（不显示安装弹窗）
     */
    public boolean isPlayListExempt(Context context, PlayList playList) {
        // Same rule as isVideoExempt, applied to the playlist's topic.
        return !isForceInstallActive(context) || playList == null || playList.getTopic() == null || TopicManager.isChildTopic(playList.getTopic().cid);
    }

    /**
     * 是否显示开启预装包提醒弹窗
     */
    public boolean shouldShowInstallPrompt(Context context) {
        // The config is parsed again on every call rather than cached, so a changed pref takes
        // effect on the next call.
        String prefsStr = PrefsUtil.getCommonStringPrefs("force_install_tag", "");
        ForceAppContent forceAppContent = null;
        if (!StringUtil.isNull(prefsStr)) {
            forceAppContent = JsonUtil.fromJson(prefsStr, ForceAppContent.class);
        } else {
            return false;
        }
        // Only the launch scenario's texts decide the answer: LAUNCH needs afterInstall text and
        // INSTALL needs beforeInstall text. A config that fails to parse or has no descriptions
        // gives false.
        if (forceAppContent != null && forceAppContent.descriptions != null) {
            InstallState state = getInstallState(context);
            if (state == InstallState.NORMAL) {
                return false;
            } else if (state == InstallState.LAUNCH) {
                return StringUtil.isNotNull(forceAppContent.descriptions.launch.afterInstall);
            } else {
                return StringUtil.isNotNull(forceAppContent.descriptions.launch.beforeInstall);
            }
        } else {
            return false;
        }
    }

    /**
     * 打开预装包指引说明(根据包本地安装状态来显示对应提示文本)
     */
    public void showForceInstallDialog(Activity activity, Video video, boolean isLocal, String refer, int type, String qudanId, String appendRefer) {
        // NORMAL shows nothing. In INSTALL the install dialog is used for every scenario; in
        // LAUNCH the dialog depends on whether the type is TYPE_LAUNCH.
        switch (getInstallState(activity)) {
            case INSTALL:
                // forceFinish is true for every scenario except TYPE_LAUNCH, so only the launch
                // scenario closes the calling activity after a button press. appendRefer is passed
                // on as the analytics type.
                showInstallDialog(activity, video, isLocal, refer, getInstallDescription(type, InstallState.INSTALL, qudanId), type != TYPE_LAUNCH, appendRefer);
                break;
            case LAUNCH:
                String descLaunch = getInstallDescription(type, InstallState.LAUNCH, qudanId);
                // TYPE_LAUNCH gets the launch dialog, which finishes the activity on confirm.
                // Other scenarios get the simple prompt, which leaves the page open.
                if (type == TYPE_LAUNCH) {
                    showLaunchDialog(activity, video, isLocal, refer, descLaunch);
                } else {
                    showInstallDialogSimple(activity, video, isLocal, refer, descLaunch, appendRefer);
                }
                break;
            case NORMAL:
                break;
        }
    }

    public InstallState getInstallState(Context context) {
        //没有激活预装流程
        String forceInstall = PrefsUtil.getCommonStringPrefs("force_install_tag", "");
        // No stored config means the flow was never activated, whatever is installed.
        if (TextUtils.isEmpty(forceInstall)) {
            return InstallState.NORMAL;
        }
        // An installed package takes precedence over a downloaded apk, so a user who has both is
        // sent to launch.
        if (ForceInstallHelper.isForceAppInstalled(context, true)) {
            return InstallState.LAUNCH;
        }
        // With a config present but neither installed nor downloaded, the state is still NORMAL.
        return ForceInstallHelper.hasDownloadedApk() ? InstallState.INSTALL : InstallState.NORMAL;
    }

    /**
     * 显示打开预装包指引弹窗
     *
     * @param isLocal  是否本地视频
     * @param desc     打开预装包文案说明
     */
    public void showLaunchDialog(final Activity activity, final Video video, boolean isLocal, final String refer, String desc) {
        // A null or empty desc falls back to the built-in launch text resource.
        String content = StringUtil.isNull(desc) ? WaquApplication.getInstance().getString(R.string.action_launch_app_des) : desc;
        // Only local videos get a dialog. Otherwise the package is launched directly and history
        // is exported, with no prompt and no analytics event.
        if (isLocal) {
            DialogInterface.OnClickListener yesListener = new LaunchPlayClickListener(this, activity, video, refer);
            // The returned dialog is made non-cancelable, so it cannot be dismissed without going
            // through its button.
            DialogUtil.showOptionDialog(activity, "", content, R.string.action_open_app_play_video, "",
                    R.drawable.general_video_app_icon, yesListener).setCancelable(false);
            Analytics.getInstance().event("fril", "refer:" + refer, "iswaqu:1");
        } else {
            ForceInstallHelper.launchForceApp(activity, video);
            RecommHistoryWriter.getInstance().writeRecommHistory();
        }
    }

    /**
     * 显示安装提醒弹窗,确定跳转安装页
     *
     * @param isLocal     是否本地视频
     * @param forceFinish 为 false 时点击按钮后关闭原页面
     * @param desc        安装文案说明
     */
    public void showInstallDialog(final Activity activity, final Video video, boolean isLocal, final String refer, String desc, final boolean forceFinish, final String type) {
        // Uses the same fallback text as showLaunchDialog when no scenario text is configured.
        String content = StringUtil.isNull(desc) ? WaquApplication.getInstance().getString(R.string.action_launch_app_des) : desc;
        if (isLocal) {
            // The type argument here carries the appendRefer value from showForceInstallDialog and
            // is used only in analytics events.
            DialogInterface.OnClickListener yesListener = new InstallConfirmClickListener(this, activity, video, refer,
                    type, forceFinish);
            DialogInterface.OnClickListener cancelListener = new InstallSkipClickListener(refer, type, forceFinish, activity);
            // forceFinish goes to the dialog helper and to both listeners; the listeners finish
            // the activity only when it is false.
            DialogUtil.showCancelableAlertDialog(activity, "", content, forceFinish, "确定", yesListener,
                    "取消", cancelListener);
            Analytics.getInstance().event("fril", "refer:" + refer, "type:" + type, "iswaqu:0");
        } else {
            // Non-local path: starts the apk install at once and exports history, without the
            // launch video record that the confirm listener writes.
            ForceInstallHelper.installDownloadedApk(activity);
            RecommHistoryWriter.getInstance().writeRecommHistory();
        }
    }

    /**
     * 显示预装包提醒弹窗,确定后唤起预装包播放视频
     */
    public void showInstallDialogSimple(final Activity activity, final Video video, boolean isLocal, final String refer, String desc, final String type) {
        // Unlike showInstallDialog, confirm launches the installed package, and neither button
        // finishes the activity.
        String content = StringUtil.isNull(desc) ? WaquApplication.getInstance().getString(R.string.action_launch_app_des) : desc;
        if (isLocal) {
            DialogInterface.OnClickListener yesListener = new InstallPlayClickListener(this, activity, video, refer, type);
            DialogInterface.OnClickListener cancelListener = new InstallSkipNoFinishListener(refer, type);
            DialogUtil.showAlertDialog(activity, "", content, "确定", yesListener,
                    "取消", cancelListener);
            Analytics.getInstance().event("fril", "refer:" + refer, "type:" + type, "iswaqu:1");
        } else {
            // Non-local path calls installDownloadedApk, as showInstallDialog does, then exports
            // history.
            ForceInstallHelper.installDownloadedApk(activity);
            RecommHistoryWriter.getInstance().writeRecommHistory();
        }
    }

    /**
     * 获取各场景预装包安装弹窗文案
     */
    public static String getInstallDescription(int type, InstallState installState, String appName) {
        // Set by each scenario branch. Any exception below resets it to an empty string.
        String desc;
        try {
            // Parsed fresh on each call. A missing pref, or a config without descriptions, yields
            // an empty string.
            String prefsStr = PrefsUtil.getCommonStringPrefs("force_install_tag", "");
            ForceAppContent forceAppContent = null;
            if (!StringUtil.isNull(prefsStr)) {
                forceAppContent = JsonUtil.fromJson(prefsStr, ForceAppContent.class);
            } else {
                return "";
            }
            if (forceAppContent == null || forceAppContent.descriptions == null) {
                return "";
            } else {
                // INSTALL picks beforeInstall, and every other state, NORMAL included, picks
                // afterInstall. A scenario block missing from descriptions throws a
                // NullPointerException, which the catch turns into an empty string.
                switch (type) {
                    case ForceInstallManager.TYPE_LAUNCH:
                        if (installState == InstallState.INSTALL) {
                            desc = forceAppContent.descriptions.launch.beforeInstall;
                        } else {
                            desc = forceAppContent.descriptions.launch.afterInstall;
                        }
                        break;
                    case ForceInstallManager.TYPE_FEED:
                        if (installState == InstallState.INSTALL) {
                            desc = forceAppContent.descriptions.feed.beforeInstall;
                        } else {
                            desc = forceAppContent.descriptions.feed.afterInstall;
                        }
                        break;
                    case ForceInstallManager.TYPE_SEARCH_QUDAN:
                        if (installState == InstallState.INSTALL) {
                            desc = forceAppContent.descriptions.srch_qudan.beforeInstall;
                        } else {
                            desc = forceAppContent.descriptions.srch_qudan.afterInstall;
                        }
                        break;
                    case ForceInstallManager.TYPE_SEARCH_VIDEO:
                        if (installState == InstallState.INSTALL) {
                            desc = forceAppContent.descriptions.srch_video.beforeInstall;
                        } else {
                            desc = forceAppContent.descriptions.srch_video.afterInstall;
                        }
                        break;
                    case ForceInstallManager.TYPE_QUDAN_RELATED:
                        if (installState == InstallState.INSTALL) {
                            desc = forceAppContent.descriptions.qudan_related.beforeInstall;
                        } else {
                            desc = forceAppContent.descriptions.qudan_related.afterInstall;
                        }
                        break;
                    case ForceInstallManager.TYPE_QUDAN_DOWNLOAD:
                        if (installState == InstallState.INSTALL) {
                            desc = forceAppContent.descriptions.qudan_download.beforeInstall;
                        } else {
                            desc = forceAppContent.descriptions.qudan_download.afterInstall;
                        }
                        break;
                    case ForceInstallManager.TYPE_QUDAN_NOTICE:
                        if (installState == InstallState.INSTALL) {
                            desc = forceAppContent.descriptions.qudan_notice.beforeInstall;
                        } else {
                            desc = forceAppContent.descriptions.qudan_notice.afterInstall;
                        }
                        break;
                    case ForceInstallManager.TYPE_PLAY_AD:
                        if (installState == InstallState.INSTALL) {
                            desc = forceAppContent.descriptions.play_ad.beforeInstall;
                        } else {
                            desc = forceAppContent.descriptions.play_ad.afterInstall;
                        }
                        break;
                    case ForceInstallManager.TYPE_PLAY_RELATED:
                        if (installState == InstallState.INSTALL) {
                            desc = forceAppContent.descriptions.play_related.beforeInstall;
                        } else {
                            desc = forceAppContent.descriptions.play_related.afterInstall;
                        }
                        break;
                    // An unknown type code returns an empty string without formatting.
                    default:
                        return "";
                }
                // The configured text is a format string filled with appName. For example, desc
                // "Open %s now" with appName "abc" gives "Open abc now". Callers pass qudanId
                // here. A null or empty appName leaves desc unformatted.
                if (!StringUtil.isNull(desc) && !StringUtil.isNull(appName)) {
                    desc = String.format(desc, appName);
                }
            }
        } catch (Exception e) {
            // Covers JSON parse failures and format errors, such as a text with more placeholders
            // than arguments.
            LogUtil.e(e);
            desc = "";
        }
        return desc;
    }

    final void syncUserLikeQudan() {
        // Called by the confirm listeners before they act; the request posts only the common
        // params and just logs its result.
        new LikeQudanSyncRequest(this).start(1);
    }
}
