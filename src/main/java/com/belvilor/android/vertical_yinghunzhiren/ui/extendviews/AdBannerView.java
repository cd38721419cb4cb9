/*
 * Banner that shows one advertisement image, records an exposure when an ad is shown, and on tap
 * offers either to open a link or to download or install an app. showAd must first receive an ad
 * that has a bannerUrl; otherwise the banner is hidden. A click logs an analytics event, then
 * picks a path from the ad's fields. An openUrl leads to a confirm dialog with OpenUrlListener.
 * Otherwise the package check and the downloaded-file check choose between a toast and a download
 * or install dialog with DownloadListener.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.LadEventDao;
import com.belvilor.android.framework.store.model.Advertisement;
import com.belvilor.android.framework.store.model.LadEvent;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;

import unnamed.AdType;
import unnamed.ApkInstaller;
import unnamed.DialogUtil;
import unnamed.DownloadListener;
import unnamed.OpenUrlListener;

public class AdBannerView extends RelativeLayout implements View.OnClickListener{

    private Context context;
    private RelativeLayout layerView;
    private ImageView bannerImage;
    /**
     * Stays empty unless given through the second constructor, and is sent with every exposure and
     * click event.
     */
    private String referSource = "";

    private Advertisement advertisement;

    /**
     * These static accessors read this view's private state from outside the class, given a view
     * instance.
     */
    public static Advertisement getAdvertisement(AdBannerView view) {
        return view.advertisement;
    }

    public static boolean checkApkDownloaded(AdBannerView view, String downloadUrl) {
        return view.isApkDownloaded(downloadUrl);
    }

    public static Context getHostContext(AdBannerView view) {
        return view.context;
    }

    public static String getReferSource(AdBannerView view) {
        return view.referSource;
    }

    public AdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public AdBannerView(Context context,String referSource) {
        super(context);
        this.referSource = referSource;
        this.initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.include_ad_banner_view, this);

        layerView = (RelativeLayout)findViewById(R.id.layer_banenr_view);
        bannerImage = (ImageView)findViewById(R.id.iv_ad_banner);

        // The banner height is fixed at inflation time from the screen width.
        layerView.getLayoutParams().height = getBannerHeight();
        layerView.setOnClickListener(this);
    }

    public void showAd(Advertisement advertisement){
        // A null ad or one without a bannerUrl hides the layer and leaves the stored ad as it was.
        if(advertisement != null && !StringUtil.isNull(advertisement.bannerUrl)){
            this.advertisement = advertisement;
            layerView.setVisibility(View.VISIBLE);
            ImageUtil.loadImage(advertisement.bannerUrl, bannerImage, R.drawable.ic_banner_logo);
            // Exposures from this banner are always logged at position 0.
            recordAdEvent(advertisement, 0);
        }else{
            layerView.setVisibility(View.GONE);
        }
    }

    /**
     * 纪录广告曝光事件
     */
    protected void recordAdEvent(Advertisement advertisement, int position) {
        // The event id is the ad object's hashCode, and the host context must be a BaseActivity to
        // supply the refer sequence. The event is saved first; then, unless its isSend is 2, it is
        // set to 1, updated and reported as an addis analytics event.
        LadEvent event = new LadEvent(String.valueOf(advertisement.hashCode()), advertisement.adid, referSource,((BaseActivity) getContext()).getReferSeq());
        event.position = position;
        event.type = AdType.INFO_VIDEO.toString();
        DaoManager.getDao(LadEventDao.class).save(event);
        if (event != null && event.isSend != 2) {
            event.isSend = 1;
            DaoManager.getDao(LadEventDao.class).update(event);
            Analytics.getInstance().event("addis", "adid:" + advertisement.adid, "refer:" + referSource, "pos:" + position, "type:" + event.type);
        }
    }

    private int getBannerHeight(){
        if(ScreenUtil.WIDTH == 0) {
            ScreenUtil.setDisplay(getContext());
        }
        // Keeps a 680:170 (4:1) shape across the screen width minus 20dp. At 1080px wide and
        // density 3, this gives 1020 * 170 / 680 = 255px, with integer division rounding down.
        int width = ScreenUtil.WIDTH - ScreenUtil.dip2px(getContext(), 20);
        int height = width * 170 / 680;
        return height;
    }

    private void onAdClicked(){
        if (advertisement != null) {
            Analytics.getInstance().event("adcli", "type:" + AdType.INFO_VIDEO.toString(), "refer:" + referSource, "adid:" + advertisement.adid, "pos:" + 0);

            // An openUrl takes priority over any download fields. Without a network, only a toast
            // is shown.
            if (!StringUtil.isNull(advertisement.openUrl)) {
                if (!NetworkUtil.isConnected(context)) {
                    CommonUtil.showToast(context, R.string.net_error, 0);
                } else {
                    DialogUtil.showConfirmDialog(context, "温馨提示", context.getString(R.string.action_open_url_message), R.string.action_confirm, "", "", new OpenUrlListener(this));
                }
            } else {
                // For app ads, an installed package only gets a toast.
                if (ApkInstaller.isPackageInstalled(context, advertisement.download_pkgname)) { // 已安装
                    CommonUtil.showToast(context, R.string.apk_installed, 0);
                } else {
                    // isApkDownloaded chooses both the message and the button: an existing
                    // download offers install, otherwise the dialog shows the ad's own description
                    // and a download button.
                    DialogUtil.showConfirmDialog(context, advertisement.download_appname,
                            isApkDownloaded(advertisement.download_url) ? context.getString(R.string.action_install_apk_message) : advertisement.download_desc,
                            isApkDownloaded(advertisement.download_url) ? R.string.action_install_now : R.string.action_download_now, advertisement.confirm_bg, advertisement.confirm_icon,
                            new DownloadListener(this));
                }
            }
        }
    }

    private boolean isApkDownloaded(String downloadUrl) {
        if (StringUtil.isNull(downloadUrl)) {
            return false;
        }
        // The file name is the MD5 of the URL plus _prom.apk, so the same URL always maps to the
        // same name. An empty URL counts as not downloaded.
        return FileHelper.downloadApk(CommonUtil.getMd5String(downloadUrl) + "_prom.apk");
    }

    @Override
    public void onClick(View v) {
        // Only the banner layer is registered for clicks.
        if(v == layerView){
            onAdClicked();
        }
    }
}
