/*
 * Shows a bottom sheet of share targets and sends an app invite, a video, a playlist, an album, a
 * topic channel or an external URL to the chosen target. It starts either from one of the start
 * overloads, whose extras parseIntent copies into the model fields, or from a waqu deep link whose
 * type parameter names a target and skips the grid. A grid tap maps the item label to a target
 * code in onItemClick. That method then dispatches on shareType to one share method, which checks
 * connectivity, builds a link carrying the target code in its appfrom parameter, calls the
 * matching share helper and records an analytics event. selectedTarget carries the chosen code on
 * to onActivityResult. Back presses, grid taps and result handling close the sheet through
 * dismissWithAnimation, which needs shareLayout to be set by setupViews.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.analytics.AnalyticsActivity;
import com.belvilor.android.framework.imageloader.image13.ImageLoaderUtil;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.Album;
import com.belvilor.android.framework.store.model.AppInfo;
import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.account.auth.thirdparty.SinaAuth;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppListAdapter;
import unnamed.ShareAnimationListener;
import unnamed.ShareCloseListener;
import unnamed.ShareSlideInRunnable;
import unnamed.TencentShareManager;
import unnamed.WeChatShare;

/**
 * 分享页
 */

public class BlutoothShareActivity extends AnalyticsActivity implements AdapterView.OnItemClickListener {

    //分享类型
    public static final int shareTypeApp = 0;
    /**
     * Share type codes travel as the share_type extra. 0 (app) is the default when the extra is
     * missing, and also for a deep link whose host is not share.url, because the shareType field
     * starts at 0.
     */
    public static final int shareTypeVideo = 1;
    public static final int shareTypePlaylist = 2;
    public static final int shareTypeUrl = 3;
    public static final int shareTypeTopic = 4;
    public static final int shareTypeAlbum = 5;

    //分享对象定义
    public static final int targetWechat = 0;
    /**
     * Target codes are filled into the appfrom parameter of every share link and logged with
     * analytics. A deep link's type parameter gives the code directly; for grid taps, onItemClick
     * derives it from the item label. No label in this class maps to targetUnused.
     */
    public static final int targetWechatMoments = 1;
    public static final int targetQq = 2;
    public static final int targetSinaWeibo = 3;
    public static final int targetQzone = 4;
    public static final int targetUnused = 5;
    public static final int targetTencentWeibo = 6;
    public static final int targetBluetooth = 7;
    public static final int targetTieba = 8;
    public static final int targetDouban = 9;
    public static final int targetCopyLink = 10;

    /**
     * The video wid is appended directly to this base to form the preview image URL for QQ and
     * Qzone shares and for the pic parameter of the share-endpoint link.
     */
    private static final String imageBaseUrl = "http://pic.videohub.example/is/img/";
    /**
     * Filled with Config.CLIENT_TAG. App shares to targetQq and targetQzone use it as their image
     * URL, and copy-link for an app share copies exactly this string.
     */
    private static final String screenApkUrlFormat = "http://www.videohub.example/screen-apk/%s/1.jpg";
    //视频分享
    private static String videoShareUrlFormat = "http://www.videohub.example/vshare/index.php?source=mobileclient&appname=" + Config.CLIENT_TAG
            + "&wid=%s&appfrom=%s&platform=" + Config.PLATFORM;
    //播放列表/专辑分享
    private static String playlistShareUrlFormat = "http://www.videohub.example/vshare/playlist.php?source=mobileclient&playlistid=%s&appfrom=" + Config.PLATFORM + "-"
            + Config.CLIENT_TAG + "-%s&type=%s&platform=" + Config.PLATFORM;
    //话题频道分享
    private static String channelUrlFormat = "http://m.videohub.example/channel?source=mobileclient&cid=%s&appfrom=" + Config.PLATFORM
            + "-" + Config.CLIENT_TAG + "-%s&platform=" + Config.PLATFORM;
    //应用介绍页面
    private static final String appInfoUrlFormat = "http://videohub.example/appinfo.php?source=mobileclient&appname=" + Config.CLIENT_TAG + "&appfrom=%s&platform=" + Config.PLATFORM;
    /**
     * Only the model matching share_type is read in parseIntent; the other three stay null. A
     * share method silently does nothing when its own model is null.
     */
    private Video video;
    private PlayList playlist;
    private Album album;
    private Topic topic;

    /**
     * Selects which share method onItemClick calls and which extra grid items buildShareTargets
     * adds.
     */
    private int shareType;
    /**
     * 0 forces landscape in setupViews. Any other value, including the default 1, leaves the
     * orientation alone.
     */
    private int screenMode = 1;
    /**
     * Stays empty for deep links. For intents it holds whatever the refer extra carried, which is
     * null if the extra is absent.
     */
    private String refer = "";
    /**
     * Sent as the tid field of the video analytics event. The start overloads for topic and
     * refer-only put no channelWid extra, so it becomes null there.
     */
    private String channelWid = ""; //统计请求参数扩展

    public LinearLayout shareLayout;// 分享全局布局
    /**
     * Kept after onItemClick so onActivityResult can route the result to the right share helper.
     * It is reset to -1 on each tap, stays -1 when no label matches, and is never set on the
     * deep-link path.
     */
    private int selectedTarget = -1;
    public GridView shareGridView;// 分享操作网格
    public AppListAdapter shareAdapter;// 分享目标列表适配器
    /**
     * Comes from the url query parameter of a share.url deep link. When it is empty, shareUrl
     * closes the sheet instead of sharing.
     */
    private String shareUrl = ""; // 外部调用时的带分享的链接
    /**
     * -1 means the grid flow. Any other value is the target code parsed from a deep link, and it
     * makes setupViews share at once without showing the grid.
     */
    private int queryType = -1;

    /**
     * Uses the application context so the static method works without an activity. It trims the
     * value before copying; when StringUtil.isNull reports the value null, nothing is copied and
     * no toast appears.
     */
    private static void copyToClipboard(String value) {
        if (!StringUtil.isNull(value)) {
            ClipboardManager cmb = (ClipboardManager) WaquApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(value.trim());
            CommonUtil.showToast(WaquApplication.getInstance(), "已复制到剪贴板", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Entry point for the external listener and runnable classes to close the sheet with its
     * slide-out animation instead of finishing abruptly.
     */
    public static void closeActivity(BlutoothShareActivity shareVideoActivity) {
        shareVideoActivity.dismissWithAnimation();
    }

    /**
     * No share_type extra is put here, so parseIntent falls back to shareTypeApp. The caller's
     * enter animation is overridden only when the context is an Activity.
     */
    public static void start(Context context, String refer) {
        Intent intent = new Intent(context, BlutoothShareActivity.class);
        intent.putExtra("refer", refer);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, R.anim.slide_hold);
        }
    }

    /**
     * No channelWid extra is sent with topics; only the video analytics event reads channelWid.
     */
    public static void start(Context context, Topic topic, String refer, int shareType) {
        Intent intent = new Intent(context, BlutoothShareActivity.class);
        intent.putExtra("topic", topic);
        intent.putExtra("refer", refer);
        intent.putExtra("share_type", shareType);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, R.anim.slide_hold);
        }
    }

    public static void start(Context context, Video video, String refer, String channelWid, int shareType) {
        Intent intent = new Intent(context, BlutoothShareActivity.class);
        intent.putExtra("video", video);
        intent.putExtra("refer", refer);
        intent.putExtra("share_type", shareType);
        intent.putExtra("channelWid", channelWid);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, R.anim.slide_hold);
        }
    }

    public static void start(Context context, PlayList playlist, String refer, String channelWid, int shareType) {
        Intent intent = new Intent(context, BlutoothShareActivity.class);
        intent.putExtra("playlist", playlist);
        intent.putExtra("refer", refer);
        intent.putExtra("share_type", shareType);
        intent.putExtra("channelWid", channelWid);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, R.anim.slide_hold);
        }
    }

    public static void start(Context context, Album album, String refer, String channelWid, int shareType) {
        Intent intent = new Intent(context, BlutoothShareActivity.class);
        intent.putExtra("album", album);
        intent.putExtra("refer", refer);
        intent.putExtra("share_type", shareType);
        intent.putExtra("channelWid", channelWid);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, R.anim.slide_hold);
        }
    }

    /**
     * The only overload that passes screen_mode. A value of 0 makes setupViews lock the sheet to
     * landscape, for example when it opens over a full-screen player.
     */
    public static void start(Context context, Video video, String refer, String channelWid, int shareType, int screenMode) {
        Intent intent = new Intent(context, BlutoothShareActivity.class);
        intent.putExtra("video", video);
        intent.putExtra("refer", refer);
        intent.putExtra("share_type", shareType);
        intent.putExtra("channelWid", channelWid);
        intent.putExtra("screen_mode", screenMode);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, R.anim.slide_hold);
        }
    }

    /**
     * parseIntent must run before setupViews, because setupViews branches on queryType, shareType
     * and screenMode, which parseIntent sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableAnalytics(false);
        setContentView(R.layout.layer_blutooth_share);
        parseIntent();
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is tagged with the fixed code from getRefer plus the caller's refer, which is
        // empty for deep links.
        Analytics.getInstance().onPageStart("refer:" + getRefer(), "source:" + refer);
    }

    /**
     * The two sources are exclusive. With intent data, only the waqu deep link is read and all
     * extras are ignored; without data, only extras are read.
     */
    @SuppressWarnings({"deprecation"})
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String scheme = uri.getScheme();
                String host = uri.getHost();
                String typeS = uri.getQueryParameter("type");
                if ("waqu".equals(scheme)) {
                    // A type parameter must be a decimal target code, for example type=1 for
                    // targetWechatMoments, because it is parsed with Integer.valueOf. When it is
                    // absent, queryType stays -1 and the normal grid is shown.
                    if (!StringUtil.isNull(typeS))
                        queryType = Integer.valueOf(typeS);
                    if ("share.url".equals(host)) {
                        shareType = shareTypeUrl;
                        shareUrl = uri.getQueryParameter("url");
                    } else if ("share.app".equals(host)) {
                        shareType = shareTypeApp;
                    }
                }
            } else {
                // share_type defaults to shareTypeApp and screen_mode defaults to 1 when the
                // caller did not set them.
                refer = intent.getStringExtra("refer");
                channelWid = intent.getStringExtra("channelWid");
                shareType = intent.getIntExtra("share_type", shareTypeApp);
                screenMode = intent.getIntExtra("screen_mode", 1);
                // Only the model for the chosen type is deserialized. For shareTypeUrl or
                // shareTypeApp, all models stay null.
                if (shareType == shareTypeVideo) {
                    video = (Video) intent.getSerializableExtra("video");
                } else if (shareType == shareTypePlaylist) {
                    playlist = (PlayList) intent.getSerializableExtra("playlist");
                } else if (shareType == shareTypeTopic) {
                    topic = (Topic) intent.getSerializableExtra("topic");
                } else if (shareType == shareTypeAlbum) {
                    album = (Album) intent.getSerializableExtra("album");
                }
            }
        }
    }


    /**
     * Both branches assign shareLayout first, because dismissWithAnimation animates it and would
     * fail on a null layout.
     */
    private void setupViews() {
        // Deep-link path: the grid, its adapter and the click listeners are never created. The
        // share runs straight from queryType; a shareType other than URL or app does nothing here.
        if (queryType != -1) {
            shareLayout = (LinearLayout) findViewById(R.id.layout_share_grid);
            if (shareType == shareTypeUrl) {
                shareUrl(queryType);
            } else if (shareType == shareTypeApp)
                shareToTarget(queryType);
            // Closes immediately unless the target is targetSinaWeibo. Because selectedTarget
            // stays -1 on this path, onActivityResult forwards no result to any share helper.
            if (queryType != targetSinaWeibo && !isFinishing()) {
                dismissWithAnimation();
            }
        } else {
            // Grid path: the orientation is locked before the views are bound, so that the layout
            // is inflated for landscape.
            if (screenMode == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            shareLayout = (LinearLayout) findViewById(R.id.layout_share_grid);
            shareGridView = (GridView) findViewById(R.id.gv_share_view);
            shareAdapter = new AppListAdapter(this);
            shareGridView.setAdapter(shareAdapter);
            List<AppInfo> targets = buildShareTargets();
            // When the list is empty, the adapter keeps its initial contents. In practice the
            // copy-link item is always added, so the list is never empty.
            if (!CommonUtil.isEmpty(targets)) {
                shareAdapter.setItems(targets);
                shareAdapter.notifyDataSetChanged();
            }
            bindListeners();
            // Posting defers the slide-in until shareLayout has been laid out and has a size to
            // animate from.
            shareLayout.post(new ShareSlideInRunnable(this));
        }
    }

    /**
     * A tap on the surrounding content area closes the sheet through the close listener.
     */
    private void bindListeners() {
        shareGridView.setOnItemClickListener(this);
        findViewById(R.id.layout_content).setOnClickListener(new ShareCloseListener(this));
    }

    /**
     * The label strings compared here must match those built in buildShareTargets character for
     * character. An item whose label matches none leaves the target at -1, which each share method
     * treats as a case with no matching branch.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedTarget = -1;
        AppInfo app = (AppInfo) shareAdapter.getItems().get(position);
        String target = app.label;
        if (target.equals("微信好友")) {
            selectedTarget = targetWechat;
        } else if (target.equals("微信朋友圈")) {
            selectedTarget = targetWechatMoments;
        } else if (target.equals("QQ")) {
            selectedTarget = targetQq;
        } else if (target.equals("新浪微博")) {
            selectedTarget = targetSinaWeibo;
        } else if (target.equals("QQ空间")) {
            selectedTarget = targetQzone;
        } else if (target.equals("腾讯微博")) {
            selectedTarget = targetTencentWeibo;
        } else if (target.equals("百度贴吧")) {
            selectedTarget = targetTieba;
        } else if (target.equals("豆瓣")) {
            selectedTarget = targetDouban;
        } else if (target.equals("蓝牙邀请")) {
            selectedTarget = targetBluetooth;
        } else if (target.equals("复制链接")) {
            selectedTarget = targetCopyLink;
        }
        // shareTypeApp and any unknown type fall through to shareToTarget.
        if (shareType == shareTypeVideo) {
            shareVideo(selectedTarget);
        } else if (shareType == shareTypePlaylist) {
            sharePlaylist(selectedTarget);
        } else if (shareType == shareTypeUrl) {
            shareUrl(selectedTarget);
        } else if (shareType == shareTypeTopic) {
            shareTopic(selectedTarget);
        } else if (shareType == shareTypeAlbum) {
            shareAlbum(selectedTarget);
        } else {
            shareToTarget(selectedTarget);
        }
        // For targetSinaWeibo, targetQq and targetQzone the sheet stays open so their results can
        // return through onActivityResult. QQ and Qzone close there; the Sina branch there does
        // not close the sheet.
        if (!(selectedTarget == targetSinaWeibo || selectedTarget == targetQq || selectedTarget == targetQzone)) {
            dismissWithAnimation();
        }
    }

    /**
     * Every link built here is the app-info page, with appfrom set to the target code; for
     * example, targetQq gives appfrom=2. The sva event is logged whenever the network is up, even
     * for a target with no case.
     */
    private void shareToTarget(int target) {
        if (!NetworkUtil.isConnected(this)) {
            CommonUtil.showToast(this, R.string.net_error, Toast.LENGTH_SHORT);
        } else {
            switch (target) {
                case targetWechat:
                    Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
                    // targetWechat and targetWechatMoments differ only in the last flag, which is
                    // true for the moments timeline.
                    WeChatShare.shareWebpageWithThumbBitmap(getString(R.string.app_name), bm, getString(R.string.weixi_app_about), String.format(appInfoUrlFormat, target), false);
                    break;
                case targetWechatMoments:
                    Bitmap bmm = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
                    WeChatShare.shareWebpageWithThumbBitmap(getString(R.string.app_name), bmm, getString(R.string.weixi_app_about), String.format(appInfoUrlFormat, target), true);
                    break;
                case targetQq:
                    TencentShareManager.getInstance().shareToQq(this, getString(R.string.app_name), getString(R.string.weixi_app_about), String.format(screenApkUrlFormat, Config.CLIENT_TAG),
                            String.format(appInfoUrlFormat, target));
                    break;
                case targetSinaWeibo:
                    SinaAuth.getInstance().sendMsgToSinaWeibo(this, getString(R.string.weixi_app_about) + String.format(appInfoUrlFormat, target));
                    break;
                case targetQzone:
                    TencentShareManager.getInstance().shareToQzone(this, getString(R.string.app_name), getString(R.string.weixi_app_about), String.format(screenApkUrlFormat, Config.CLIENT_TAG),
                            String.format(appInfoUrlFormat, target));
                    break;
                // Bluetooth sends the installed APK file itself, not a link, and logs the extra
                // bsc event only when an adapter exists.
                case targetBluetooth:
                    if (isBluetoothSupported()) {
                        shareViaBluetooth();
                        Analytics.getInstance().event("bsc");
                    } else {
                        CommonUtil.showToast(this, "不支持蓝牙", Toast.LENGTH_SHORT);
                    }
                    break;
                case targetCopyLink:
                    // For app shares, copy-link copies the screenshot image URL rather than the
                    // app-info page.
                    copyToClipboard(String.format(screenApkUrlFormat, Config.CLIENT_TAG));
                    break;
            }
            Analytics.getInstance().event("sva", "target:" + target);
        }
    }

    /**
     * Shows its own toast when the device has no Bluetooth adapter. The return value only tells
     * the caller whether to go on.
     */
    public boolean isBluetoothSupported() {
        // 判断蓝牙
        boolean isBluetoothSupported = false;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.blutooth_not_support, Toast.LENGTH_SHORT).show();
        } else {
            isBluetoothSupported = true;
        }
        return isBluetoothSupported;
    }

    /**
     * The APK path is the app's own sourceDir, wrapped as a file Uri in an ACTION_SEND intent.
     */
    private void shareViaBluetooth() {
        try {
            PackageInfo p = getPackageManager().getPackageInfo(getPackageName(), 0);
            String filePath = p.applicationInfo.sourceDir;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
            List<ResolveInfo> list = getPackageManager().
                    queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            ApplicationInfo app = null;
            ResolveInfo info = null;
            // Takes the first resolved activity whose package name contains bluetooth. Because the
            // loop breaks right after setting app, info then refers to that same match.
            for (ResolveInfo info1 : list) {
                info = info1;
                if (info.activityInfo.packageName.contains("bluetooth")) {
                    app = getPackageManager().getApplicationInfo(info.activityInfo.packageName,
                            PackageManager.GET_META_DATA);
                    break;
                }
            }

            // When no Bluetooth handler is found, nothing starts and no message is shown. Any
            // lookup exception is only logged.
            if (app != null) {
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                startActivityForResult(intent, 10002);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Fixed page code reported in onPageStart, separate from the caller-supplied refer field.
     */
    @Override
    public String getRefer() {
        return "psaaa";
    }

    /**
     * 构造分享目标列表
     */
    public List<AppInfo> buildShareTargets() {
        // The grid order follows the add order. The WeChat, Sina and QQ pairs appear only when
        // their app id or key resource is non-empty. The two web-share items appear only for
        // videos and playlists, Bluetooth only for app shares, and copy-link is always last.
        List<AppInfo> items = new ArrayList<AppInfo>(6);
        if (!StringUtil.isNull(Application.getInstance().getString(R.string.weixin_appid))) {
            items.add(new AppInfo(getResources().getDrawable(R.drawable.ic_login_wechat), "微信好友"));
            items.add(new AppInfo(getResources().getDrawable(R.drawable.ic_login_friend), "微信朋友圈"));
        }
        if (!StringUtil.isNull(Application.getInstance().getString(R.string.sina_wb_appkey))) {
            items.add(new AppInfo(getResources().getDrawable(R.drawable.ic_login_weibo), "新浪微博"));
        }
        if (!StringUtil.isNull(Application.getInstance().getString(R.string.tencent_hl_appid))) {
            items.add(new AppInfo(getResources().getDrawable(R.drawable.ic_login_qq), "QQ"));
            items.add(new AppInfo(getResources().getDrawable(R.drawable.ic_login_qzone), "QQ空间"));
        }
        // Albums and topics get no web-share items even though shareAlbum handles targetTieba and
        // targetDouban.
        if (shareType == shareTypeVideo || shareType == shareTypePlaylist) {
            items.add(new AppInfo(getResources().getDrawable(R.drawable.ic_sns_baidu), "百度贴吧"));
            items.add(new AppInfo(getResources().getDrawable(R.drawable.ic_sns_douban), "豆瓣"));
        }
        // 仅应用分享时提供蓝牙邀请
        if (shareType == shareTypeApp)
            items.add(new AppInfo(getResources().getDrawable(R.drawable.ic_login_bluetooth), "蓝牙邀请"));
        //复制链接
        items.add(new AppInfo(getResources().getDrawable(R.drawable.ic_copy_url), "复制链接"));
        return items;
    }

    /**
     * The share text and logo are fixed strings here rather than resources.
     */
    private void shareUrl(int target) {
        if (!NetworkUtil.isConnected(this)) {
            CommonUtil.showToast(this, R.string.net_error, Toast.LENGTH_SHORT);
        } else {
            // Targets above targetQzone other than targetCopyLink just close the sheet. For
            // example, 6 or 7 closes, while 10 passes. A target of -1 passes the check, matches no
            // case, and is still logged.
            if (StringUtil.isNull(shareUrl) || (target > 4 && target != targetCopyLink)) {
                dismissWithAnimation();
            } else {
                switch (target) {
                    case targetSinaWeibo:
                        SinaAuth.getInstance().sendMsgToSinaWeibo(this, "量身定制的海量视频平台；不费手机流量；无广告骚扰" + shareUrl);
                        break;
                    case targetWechat:
                    case targetWechatMoments:
                        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
                        WeChatShare.shareWebpageWithThumbBitmap("乐享视频", bm, "量身定制的海量视频平台；不费手机流量；无广告骚扰", shareUrl, target == targetWechatMoments);
                        break;
                    case targetQq:
                        TencentShareManager.getInstance().shareToQq(this, "乐享视频", "量身定制的海量视频平台；不费手机流量；无广告骚扰", "http://videohub.example/new/img/logo.png", shareUrl);
                        break;
                    case targetQzone:
                        TencentShareManager.getInstance().shareToQzone(this, "乐享视频", "量身定制的海量视频平台；不费手机流量；无广告骚扰", "http://videohub.example/new/img/logo.png", shareUrl);
                        break;
                    case targetCopyLink:
                        copyToClipboard(shareUrl);
                        break;
                }
                // Logged only when a share was attempted, not when the early close branch ran.
                Analytics.getInstance().event("svurl", "url:" + shareUrl, "refer:" + refer, "target:" + target);
            }
        }
    }

    /**
     * Does nothing when topic is null, apart from the connectivity toast.
     */
    private void shareTopic(int target) {
        if (!NetworkUtil.isConnected(this)) {
            CommonUtil.showToast(this, R.string.net_error, Toast.LENGTH_SHORT);
        } else {
            if (topic != null) {
                // Same range rule as shareUrl: codes 5 to 9 close the sheet without sharing.
                if (target > 4 && target != targetCopyLink) {
                    dismissWithAnimation();
                } else {
                    String desc = "这里有好多" + topic.name + "视频，赶紧来看吧！";
                    String imgUrl = String.format("http://img.videohub.example/topics/icon/%s.jpg", topic.cid);
                    // For example, cid 42 and target 1 give cid=42 and an appfrom ending in -1.
                    // The icon URL is built from the same cid.
                    String url = String.format(channelUrlFormat, topic.cid, target);
                    switch (target) {
                        case targetWechat:
                        case targetWechatMoments:
                            LogUtil.d("--------img url = " + imgUrl + ", imgExists in disk = " + ImageLoaderUtil.getInstance().isExistInCache(imgUrl));
                            // Only an already cached icon is used, with no network fetch. When it
                            // is missing, both WeChat targets send a webpage share with the app
                            // icon. When it is cached, targetWechat sends a composed image with
                            // the small overlay, while moments sends the raw icon as a webpage
                            // thumbnail.
                            Bitmap bm = ImageLoaderUtil.getInstance().getBitmapFromCache(imgUrl);
                            if (bm == null) {
                                bm = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
                            } else if (target == targetWechat) {
                                bm = composeShareThumbnail(topic.name, bm, true);
                                WeChatShare.shareImage(desc, bm, "乐享视频,量身定制的海量视频平台；不费手机流量；无广告骚扰", url);
                                break;
                            }
                            WeChatShare.shareWebpageWithThumbBitmap(desc, bm, "乐享视频,量身定制的海量视频平台；不费手机流量；无广告骚扰", url, target == targetWechatMoments);
                            break;
                        case targetQq:
                            TencentShareManager.getInstance().shareToQq(this, desc, "乐享视频,量身定制的海量视频平台；不费手机流量；无广告骚扰", imgUrl, url);
                            break;
                        case targetSinaWeibo:
                            SinaAuth.getInstance().sendMsgToSinaWeibo(this, "乐享视频,量身定制的海量视频平台；不费手机流量；无广告骚扰" + url);
                            break;
                        case targetQzone:
                            TencentShareManager.getInstance().shareToQzone(this, desc, "乐享视频,量身定制的海量视频平台；不费手机流量；无广告骚扰", imgUrl, url);
                            break;
                        case targetCopyLink:
                            copyToClipboard(url);
                            break;
                    }
                    // The topic id is logged as the tid field.
                    Analytics.getInstance().event("svt", "tid:" + topic.cid, "refer:" + refer, "target:" + target);
                }
            }
        }
    }

    /**
     * Does nothing when video is null. Every link uses the wid plus the target code as appfrom.
     */
    private void shareVideo(int target) {
        if (!NetworkUtil.isConnected(this)) {
            CommonUtil.showToast(this, R.string.net_error, Toast.LENGTH_SHORT);
        } else {
            if (video != null) {
                switch (target) {
                    case targetWechat:
                    case targetWechatMoments:
                        LogUtil.d("--------img url = " + video.imgUrl + ", imgExists in disk = " + ImageLoaderUtil.getInstance().isExistInCache(video.imgUrl));
                        // Same cache rule as topics, but with the large overlay. The title is
                        // passed through Html.fromHtml so markup in it is not drawn as text.
                        Bitmap bm = ImageLoaderUtil.getInstance().getBitmapFromCache(video.imgUrl);
                        if (bm == null) {
                            bm = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
                        } else if (target == targetWechat) {
                            bm = composeShareThumbnail(Html.fromHtml(video.title).toString(), bm, false);
                            WeChatShare.shareImage(video.title, bm, getString(R.string.weixi_app_about), String.format(videoShareUrlFormat, video.wid, target));
                            break;
                        }
                        WeChatShare.shareWebpageWithThumbBitmap(video.title, bm, getString(R.string.weixi_app_about), String.format(videoShareUrlFormat, video.wid, target),
                                target == targetWechatMoments);

                        break;
                    case targetQq:
                        TencentShareManager.getInstance().shareToQq(this, video.title, getString(R.string.weixi_app_about), imageBaseUrl + video.wid,
                                String.format(videoShareUrlFormat, video.wid, target));
                        break;
                    case targetSinaWeibo:
                        SinaAuth.getInstance().sendMsgToSinaWeibo(this, video.title + String.format(videoShareUrlFormat, video.wid, target));
                        break;
                    case targetQzone:
                        TencentShareManager.getInstance().shareToQzone(this, video.title, getString(R.string.weixi_app_about), imageBaseUrl + video.wid,
                                String.format(videoShareUrlFormat, video.wid, target));
                        break;
                    // Both web-share targets open an in-app web view on the share-endpoint link
                    // instead of calling a share helper.
                    case targetTieba:
                        Message message = new Message();
                        message.title = "百度贴吧";
                        message.url = buildVideoShareUrl(video, target, "tieba");
                        TieBaWebviewActivity.startTieBa(this, message);
                        break;
                    case targetDouban:
                        Message douban = new Message();
                        douban.title = "豆瓣";
                        douban.url = buildVideoShareUrl(video, target, "douban");
                        CommonWebviewActivity.launch(this, douban);
                        break;
                    case targetCopyLink:
                        copyToClipboard(String.format(videoShareUrlFormat, video.wid, target));
                        break;
                }
                // channelWid is logged as tid, so it can be null or empty when the caller gave
                // none.
                Analytics.getInstance().event("sv", "wid:" + video.wid, "tid:" + channelWid, "refer:" + refer, "target:" + target);
            }
        }
    }

    /**
     * Returns a new ARGB_8888 copy of the thumbnail with a centred play icon and a dark caption
     * band, leaving the input bitmap untouched. When the thumbnail is null or recycled, it returns
     * the app icon instead.
     */
    public Bitmap composeShareThumbnail(String desc, Bitmap thumb, boolean small) {
        Bitmap tmp;
        if (thumb != null && !thumb.isRecycled()) {
            int width = thumb.getWidth();
            int height = thumb.getHeight();
            tmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(tmp);
            canvas.drawBitmap(thumb, 0, 0, null);
            canvas.save();
            // The play icon is 60 px square, or 30 px when small is true, as used for topic icons.
            int iconWidth = 60;
            if (small) {
                iconWidth = 30;
            }
            Bitmap videoBg = BitmapFactory.decodeResource(getResources(), R.drawable.ic_play_player);
            videoBg = Bitmap.createScaledBitmap(videoBg, iconWidth, iconWidth, true);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setAlpha(200);
            // The icon is centred with integer maths. For a 200x150 thumbnail and a 60 px icon,
            // the top-left corner is at (70, 45).
            canvas.drawBitmap(videoBg, (width - iconWidth) / 2, (height - iconWidth) / 2, paint);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextSize(small ? 13 : 18);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(5);
            int left = 10;
            // The clip limits the fill to a bottom band 36 px tall, or 30 px when small, so
            // drawColor darkens only that band. The text baseline sits 10 px above the bottom
            // edge, 10 px from the left.
            canvas.clipRect(new Rect(0, small ? height - 30 : height - 36, width, height));
            canvas.drawColor(getResources().getColor(R.color.transparent_mid));
            canvas.drawText(desc, left, height - 10, paint);
        } else {
            // Fallback when the thumbnail cannot be drawn, which keeps the return value non-null
            // for the share helpers.
            tmp = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
        }
        return tmp;
    }


    /**
     * Each value is URL-encoded before it is appended, so the nested share link and the title can
     * contain & and = without breaking the outer query. The site argument picks the destination on
     * the share endpoint.
     */
    private String buildVideoShareUrl(Video video, int target, String site) {
        String url = "http://s.share.baidu.com/?click=1" + "&" +
                "url=" + urlEncode(String.format(videoShareUrlFormat, video.wid, target));
        url += "&ie=utf-8";
        url += "&to=" + site;
        url += "&type=text";
        url += "&pic=" + urlEncode(imageBaseUrl + video.wid);
        url += "&title=" + urlEncode(video.title);
        url += "&sign=on";
        url += "&desc=" + urlEncode(getString(R.string.weixi_app_about));
        url += "&comment=" + urlEncode(getString(R.string.weixi_app_about));
        url += "&apiType=0&buttonType=0";
        // The current time is added so that each generated link is different.
        url += "&firstime=" + System.currentTimeMillis();
        LogUtil.d("douban ----> share url = " + url);
        return url;
    }

    /**
     * A value that StringUtil.isNull treats as null is returned unchanged. If UTF-8 is
     * unsupported, the result is an empty string rather than the raw value.
     */
    private static String urlEncode(String str) {
        String encoded = str;
        if (!StringUtil.isNull(str)) {
            try {
                encoded = URLEncoder.encode(str, "utf-8");
            } catch (UnsupportedEncodingException e) {
                LogUtil.e(e);
                encoded = "";
            }
        }
        return encoded;
    }

    /**
     * The image falls back to the first video's image when the album has none. Unlike the playlist
     * path, it is not normalized afterwards, and the missing-cache fallback icon is the headline
     * drawable.
     */
    private void shareAlbum(int target) {
        if (!NetworkUtil.isConnected(this)) {
            CommonUtil.showToast(this, R.string.net_error, Toast.LENGTH_SHORT);
        } else {
            if (album != null) {
                String imgUrl = album.image;
                if (StringUtil.isNull(imgUrl) && !CommonUtil.isEmpty(album.videos)) {
                    imgUrl = album.videos.get(0).imgUrl;
                }

                // Built once, so that every target shares the same title, which may include the
                // signed-in user's nickname.
                String title = buildAlbumTitle(album);
                // isUserMake equal to 1 selects the user_album link type and the auto analytics
                // type; any other value selects album and waqu.
                switch (target) {
                    case targetWechat:
                    case targetWechatMoments:
                        Bitmap bm = ImageLoaderUtil.getInstance().getBitmapFromCache(imgUrl);
                        if (bm == null) {
                            bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_headline);
                        } else if (target == targetWechat) {
                            bm = composeShareThumbnail(Html.fromHtml(title).toString(), bm, false);
                            WeChatShare.shareImage(title, bm, getString(R.string.weixi_app_about),
                                    String.format(playlistShareUrlFormat, album.id, target, album.isUserMake == 1 ? "user_album" : "album"));
                            break;
                        }
                        WeChatShare.shareWebpageWithThumbBitmap(title, bm, getString(R.string.weixi_app_about),
                                String.format(playlistShareUrlFormat, album.id, target, album.isUserMake == 1 ? "user_album" : "album"), target == targetWechatMoments);
                        break;
                    case targetQq:
                        TencentShareManager.getInstance().shareToQq(this, title, getString(R.string.weixi_app_about), imgUrl,
                                String.format(playlistShareUrlFormat, album.id, target, album.isUserMake == 1 ? "user_album" : "album"));
                        break;
                    case targetSinaWeibo:
                        SinaAuth.getInstance().sendMsgToSinaWeibo(this, title + String.format(playlistShareUrlFormat, album.id, target, album.isUserMake == 1 ? "user_album" : "album"));
                        break;
                    case targetQzone:
                        TencentShareManager.getInstance().shareToQzone(this, title, getString(R.string.weixi_app_about), imgUrl,
                                String.format(playlistShareUrlFormat, album.id, target, album.isUserMake == 1 ? "user_album" : "album"));
                        break;
                    case targetTieba:
                        Message message = new Message();
                        message.title = "百度贴吧";
                        message.url = buildAlbumShareUrl(album, target, "tieba");
                        TieBaWebviewActivity.startTieBa(this, message);
                        break;
                    case targetDouban:
                        Message douban = new Message();
                        douban.title = "豆瓣";
                        douban.url = buildAlbumShareUrl(album, target, "douban");
                        CommonWebviewActivity.launch(this, douban);
                        break;
                    case targetCopyLink:
                        copyToClipboard(String.format(playlistShareUrlFormat, album.id, target, album.isUserMake == 1 ? "user_album" : "album"));
                        break;
                }
                // The album id is logged as zid, and the analytics type mirrors the link type
                // chosen above.
                Analytics.getInstance().event("svz", "zid:" + album.id, "refer:" + refer, "target:" + target, "type:" + (album.isUserMake == 1 ? "auto" : "waqu"));
            }
        }
    }

    /**
     * The image falls back to the first video's image, then to an empty string, so every image
     * consumer receives a non-null value.
     */
    private void sharePlaylist(int target) {
        if (!NetworkUtil.isConnected(this)) {
            CommonUtil.showToast(this, R.string.net_error, Toast.LENGTH_SHORT);
        } else {
            if (playlist != null) {
                String imgUrl = playlist.image;
                if (StringUtil.isNull(imgUrl) && !CommonUtil.isEmpty(playlist.videos)) {
                    imgUrl = playlist.videos.get(0).imgUrl;
                }

                // After this step imgUrl is never null for the cache lookup and the QQ and Qzone
                // shares.
                if (StringUtil.isNull(imgUrl)) {
                    imgUrl = "";
                }
                switch (target) {
                    case targetWechat:
                    case targetWechatMoments:
                        Bitmap bm = ImageLoaderUtil.getInstance().getBitmapFromCache(imgUrl);
                        if (bm == null) {
                            bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_headline);
                        } else if (target == targetWechat) {
                            bm = composeShareThumbnail(Html.fromHtml(playlist.name).toString(), bm, false);
                            WeChatShare.shareImage(playlist.name, bm, getString(R.string.weixi_app_about),
                                    String.format(playlistShareUrlFormat, playlist.id, target, "playlist"));
                            break;
                        }
                        WeChatShare.shareWebpageWithThumbBitmap(playlist.name, bm, getString(R.string.weixi_app_about),
                                String.format(playlistShareUrlFormat, playlist.id, target, "playlist"), target == targetWechatMoments);
                        break;
                    case targetQq:
                        TencentShareManager.getInstance().shareToQq(this, playlist.name, getString(R.string.weixi_app_about), imgUrl,
                                String.format(playlistShareUrlFormat, playlist.id, target, "playlist"));
                        break;
                    case targetSinaWeibo:
                        SinaAuth.getInstance().sendMsgToSinaWeibo(this, playlist.name + String.format(playlistShareUrlFormat, playlist.id, target, "playlist"));
                        break;
                    case targetQzone:
                        TencentShareManager.getInstance().shareToQzone(this, playlist.name, getString(R.string.weixi_app_about), imgUrl,
                                String.format(playlistShareUrlFormat, playlist.id, target, "playlist"));
                        break;
                    case targetTieba:
                        Message message = new Message();
                        message.title = "百度贴吧";
                        message.url = buildPlaylistShareUrl(playlist, target, "tieba");
                        TieBaWebviewActivity.startTieBa(this, message);
                        break;
                    case targetDouban:
                        Message douban = new Message();
                        douban.title = "豆瓣";
                        douban.url = buildPlaylistShareUrl(playlist, target, "douban");
                        CommonWebviewActivity.launch(this, douban);
                        break;
                    case targetCopyLink:
                        copyToClipboard(String.format(playlistShareUrlFormat, playlist.id, target, "playlist"));
                        break;
                }
                Analytics.getInstance().event("svqd", "qdid:" + playlist.id, "refer:" + refer, "target:" + target);
            }
        }
    }

    /**
     * Appends a suffix to the album name. A signed-in user with a nickname who is not an sid user
     * is also placed in front with a possessive joiner.
     */
    private String buildAlbumTitle(Album album) {
        String title = album.name;
        try {
            UserInfo user = Session.getInstance().getUserInfo();
            // Anonymous sid users and users without a nickname get only the suffix, so no empty
            // name appears at the front.
            if (user.isSidUser() || StringUtil.isNull(user.nickName)) {
                title += "视频";
            } else {
                title = user.nickName + "的" + title + "视频";
            }
        } catch (Exception e) {
            // Any failure reading the session, including a null user, falls back to the
            // suffix-only title.
            LogUtil.e(e);
            title += "视频";
        }
        return title;
    }

    /**
     * Same layout as buildVideoShareUrl, but it uses the playlist link type and applies its own
     * first-video image fallback without the empty-string step.
     */
    private String buildPlaylistShareUrl(PlayList p, int target, String site) {
        String imgUrl = p.image;
        if (StringUtil.isNull(imgUrl) && !CommonUtil.isEmpty(p.videos)) {
            imgUrl = p.videos.get(0).imgUrl;
        }
        String url = "http://s.share.baidu.com/?click=1" + "&" +
                "url=" + urlEncode(String.format(playlistShareUrlFormat, p.id, target, "playlist"));
        url += "&ie=utf-8";
        url += "&to=" + site;
        url += "&type=text";
        url += "&pic=" + urlEncode(imgUrl);
        url += "&title=" + urlEncode(p.name);
        url += "&sign=on";
        url += "&desc=" + urlEncode(getString(R.string.weixi_app_about));
        url += "&comment=" + urlEncode(getString(R.string.weixi_app_about));
        url += "&apiType=0&buttonType=0";
        url += "&firstime=" + System.currentTimeMillis();
        LogUtil.d("playlist share ----> share url = " + url);
        return url;
    }


    /**
     * Uses the same album title as the direct shares, so the share endpoint shows the nickname
     * prefix as well.
     */
    private String buildAlbumShareUrl(Album p, int target, String site) {
        String imgUrl = p.image;
        if (StringUtil.isNull(imgUrl) && !CommonUtil.isEmpty(p.videos)) {
            imgUrl = p.videos.get(0).imgUrl;
        }
        String url = "http://s.share.baidu.com/?click=1&" +
                "url=" + urlEncode(String.format(playlistShareUrlFormat, p.id, target, album.isUserMake == 1 ? "user_album" : "album"));
        url += "&ie=utf-8";
        url += "&to=" + site;
        url += "&type=text";
        url += "&pic=" + urlEncode(imgUrl);
        url += "&title=" + urlEncode(buildAlbumTitle(p));
        url += "&sign=on";
        url += "&desc=" + urlEncode(getString(R.string.weixi_app_about));
        url += "&comment=" + urlEncode(getString(R.string.weixi_app_about));
        url += "&apiType=0&buttonType=0";
        url += "&firstime=" + System.currentTimeMillis();
        LogUtil.d("playlist share ----> share url = " + url);
        return url;
    }


    /**
     * The result goes only to the helper of the target chosen in the grid. Other targets, and
     * every deep-link share, pass through super alone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closing happens here, not in onItemClick, for QQ and Qzone, so the sheet stays open
        // while their screens are in front. The isFinishing guard avoids animating an activity
        // that is already closing.
        if (selectedTarget == targetQq || selectedTarget == targetQzone) {
            // QQ、QQ空间分享结果
            TencentShareManager.getInstance().handleActivityResult(requestCode, resultCode, data);
            if (!isFinishing()) {
                dismissWithAnimation();
            }
        } else if (selectedTarget == targetSinaWeibo) {
            // 新浪微博
            SinaAuth.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 滑出动画执行
     */
    private void dismissWithAnimation() {
        // 动画
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
        // Clearing first stops a slide-in or a previous slide-out that is still running, so
        // repeated taps restart the slide-out instead of stacking animations.
        shareLayout.clearAnimation();
        shareLayout.startAnimation(anim);
        anim.setAnimationListener(new ShareAnimationListener(this));
    }

    /**
     * super is not called, so back always plays the slide-out animation instead of finishing at
     * once.
     */
    @Override
    public void onBackPressed() {
        dismissWithAnimation();
    }

    /**
     * Using the same hold animation for both transitions overrides the default finish animation,
     * so only the sheet's own slide-out is visible.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_hold, R.anim.slide_hold);
    }
}
