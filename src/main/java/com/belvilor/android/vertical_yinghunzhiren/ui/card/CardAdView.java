/*
 * Shows one advertisement as a video-style card. A constructor inflates a fixed layout and caches
 * its child views. Then setCardContent stores the ad, list position and parent list, sizes and
 * tags the video area by position, fills in the image and description, routes the card's clicks
 * back to this view, and saves and reports a display event. A click on the card body reports a
 * click event and then offers, through a confirm dialog, either to open the ad's URL or to
 * download or install its app. The confirm listeners are each handed this view.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.AutoPlayListView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.VideoCtrlAttribute;

import unnamed.ActionListener;
import unnamed.AdCounter;
import unnamed.AdType;
import unnamed.ApkInstaller;
import unnamed.DeleteConfirmListener;
import unnamed.DialogUtil;
import unnamed.DownloadConfirmListener;
import unnamed.OpenUrlConfirmListener;

public class CardAdView extends AbstractCard<Advertisement> implements View.OnClickListener {

	/**
	 * These view references are filled by initViews and stay null until a constructor has run it.
	 */
	public RelativeLayout videoWrap;
	public RelativeLayout videoContainer;
	public VideoCtrlAttribute ctrlAttr;
	public TextView adTitle;
	public ImageView deleteButton;

	/**
	 * ad, position and parentView hold the values from the latest setCardContent call. The click
	 * handlers read ad's fields, so they expect a non-null ad to have been bound first.
	 */
	public Advertisement ad;
	public int position;
	/**
	 * adCallback and adHelper are set only by the four-argument constructor; the other
	 * constructors leave them null.
	 */
	public AdCounter adCallback;
	public ViewGroup parentView;

	public ActionListener adHelper;

	/**
	 * Lets code that holds a CardAdView run the private downloadAdApk and get its boolean result.
	 */
	public static boolean accessDownloadAdApk(CardAdView view, String url) {
		return view.downloadAdApk(url);
	}

	public CardAdView(Context context, String pageRefer) {
		super(context, pageRefer);
		initViews();
	}

	public CardAdView(Context context, ActionListener adHelper, AdCounter adCallback, String pageRefer) {
		super(context, pageRefer);
		this.adHelper = adHelper;
		this.adCallback = adCallback;
		initViews();
	}

	public CardAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * Inflating with this view as the root attaches the layout's children to the card, which is
	 * why the findViewById calls below resolve them.
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.include_ad_big_view,this);
		videoWrap = (RelativeLayout)findViewById(R.id.v_video_wrap);
		videoContainer = (RelativeLayout)findViewById(R.id.v_video_container);
		ctrlAttr = (VideoCtrlAttribute)findViewById(R.id.v_ctrl_attr);
		adTitle = (TextView)findViewById(R.id.tv_ad_title);
		deleteButton = (ImageView) findViewById(R.id.iv_ad_delete);
	}

	@Override
	public void setCardContent(Advertisement ad, int position, ViewGroup parent) {
		this.ad = ad;
		this.position = position;
		this.parentView = parent;
		setupTags();
		setViewInfo();
	}

	/**
	 * Resizes the video area, then suffixes each tag with the row position, so every row's tags
	 * differ; for example, position 3 gives "vd_container_tag3".
	 */
	public void setupTags() {
		setWrapLayoutParams(videoWrap);
		videoContainer.setTag("vd_container_tag" + position);
		videoWrap.setTag("vd_wrap_tag" + position);
		ctrlAttr.setTag("vd_ctrl_attr_tag" + position);
	}

	public void setViewInfo() {
		// With no ad the method returns before touching any view, so whatever was shown before
		// stays on screen.
		if (ad == null) {
			return;
		}
		ctrlAttr.duration.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(ad.image)) {
			ImageUtil.loadImage(ad.image, ctrlAttr.videoImage);
		}
		ctrlAttr.closeAdPreview.setVisibility(View.GONE);
		ctrlAttr.videoDesc.setVisibility(View.GONE);
		ctrlAttr.duration.setVisibility(View.GONE);
		// Uses the ad's desc as the title and falls back to an empty string when StringUtil.isNull
		// reports it absent.
		adTitle.setText(StringUtil.isNull(ad.desc) ? "" : ad.desc);
		if (!TextUtils.isEmpty(ad.image)) {
			ImageUtil.loadImage(ad.image, ctrlAttr.videoImage);
		}
		// Every control here shares this class's onClick, which tells them apart by comparing the
		// clicked view by identity.
		ctrlAttr.setOnClickListener(this);
		ctrlAttr.replayPreview.setOnClickListener(this);
		ctrlAttr.playVideoBtn.setOnClickListener(this);
		ctrlAttr.closeAdPreview.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		// Runs on every bind, so rebinding the same row records another display event.
		recordAdEvent(ad, position);
	}

	/**
	 * Saves a display event for the ad and reports it unless it was already sent.
	 */
	protected void recordAdEvent(Advertisement ad, int position) {
		// Keys the event by the ad's hashCode as a string and by its ad id, together with the page
		// name and the host activity's referral sequence. The cast requires the context to be a
		// BaseActivity.
		LadEvent event = new LadEvent(String.valueOf(ad.hashCode()), ad.adid, pageName, ((BaseActivity) getContext()).getReferSeq());
		event.position = position;
		event.type = AdType.INFO_VIDEO.toString();
		DaoManager.getDao(LadEventDao.class).save(event);
		// Unless isSend is already 2, the event is marked 1, written back to storage, and an
		// "addis" analytics event is sent with the ad id, page, position and type.
		if (event != null && event.isSend != 2) {
			event.isSend = 1;
			DaoManager.getDao(LadEventDao.class).update(event);
			Analytics.getInstance().event("addis", "adid:" + ad.adid, "refer:"+pageName, "pos:"+position , "type:" + event.type);
		}
	}

	/**
	 * Returns false for an absent url without any file work. Otherwise it names the file by the
	 * url's MD5 plus "_prom.apk", so one url always maps to one file name, and passes on
	 * FileHelper.downloadApk's answer. handleAdClick uses that answer to choose between install
	 * and download wording.
	 */
	private boolean downloadAdApk(String url) {
		if (StringUtil.isNull(url)) {
			return false;
		}
		String fileName = CommonUtil.getMd5String(url) + "_prom.apk";
		return FileHelper.downloadApk(fileName);
	}

	protected void setWrapLayoutParams(RelativeLayout wrap) {
		// The height is 0.5625 (9/16) of the screen width. For example, a width of 1080 gives
		// 607.5, which the int cast truncates to 607.
		int screeWidth = ScreenUtil.getScreenWidth(context);
		// height keeps a 16:9 ratio to the screen width
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (0.5625f * screeWidth));
		wrap.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {

		if (v == deleteButton) {
			showCloseDialog();
		} else if (v == ctrlAttr.replayPreview) {
			// Replay pauses the parent list only when that list is an AutoPlayListView; under any
			// other parent the click does nothing.
			if (this.parentView instanceof AutoPlayListView) {
				((AutoPlayListView) this.parentView).onPlayPaused();
			}
		} else if (v == ctrlAttr.playVideoBtn) {
			// The play button forwards to the card's own click, so it ends in handleAdClick.
			// callOnClick needs API 15, so older systems use performClick instead.
			if (Build.VERSION.SDK_INT < 15) {
				ctrlAttr.performClick();
			} else  {
				ctrlAttr.callOnClick();
			}
		} else if (v == ctrlAttr) {
			handleAdClick();
		}
	}

	private void showCloseDialog() {
		// The dialog title is the app name or empty. The message is close_desc or the default
		// close_ad_tip string. The optional background and icon fall back to empty strings, and
		// DeleteConfirmListener receives this card.
		DialogUtil.showConfirmDialog(context,
				StringUtil.isNull(ad.download_appname) ? ""
						: ad.download_appname,
				StringUtil.isNull(ad.close_desc) ? context.getResources()
						.getString(R.string.close_ad_tip) : ad.close_desc,
				R.string.action_confirm, StringUtil.isNull(ad.confirm_bg) ? ""
						: ad.confirm_bg,
				StringUtil.isNull(ad.confirm_icon) ? "" : ad.confirm_icon,
				new DeleteConfirmListener(this));
	}

	private void handleAdClick() {
		// The click is reported before any network or URL check, so it is logged even when the
		// user is offline.
		Analytics.getInstance().event("adcli", "type:" + AdType.INFO_VIDEO.toString(), "refer:"+pageName, "adid:" + ad.adid, "pos:"+position);
		// Ads with an openUrl take only this branch. Offline, the user gets a toast; online, a
		// confirm dialog handled by OpenUrlConfirmListener. The return keeps the download path
		// from running.
		if (!StringUtil.isNull(ad.openUrl)) {
			if (!NetworkUtil.isConnected(context)) {
				CommonUtil.showToast(context, R.string.net_error, Toast.LENGTH_SHORT);
			} else {
				DialogUtil.showConfirmDialog(context, "温馨提示",
						context.getString(R.string.action_open_url_message),
						R.string.action_confirm, "", "",
						new OpenUrlConfirmListener(this));
			}
			return;
		}
		// If the package is already installed, only a toast is shown. Otherwise downloadAdApk
		// decides the wording: true gives the install message and "install now"; false gives the
		// ad's download_desc and "download now".
		if (ApkInstaller.isPackageInstalled(context, ad.download_pkgname)) {
			CommonUtil.showToast(context,
					R.string.apk_installed, Toast.LENGTH_SHORT);
		} else {
			DialogUtil.showConfirmDialog(
					context,
					ad.download_appname,
					downloadAdApk(ad.download_url) ? context
							.getString(R.string.action_install_apk_message)
							: ad.download_desc,
							downloadAdApk(ad.download_url) ? R.string.action_install_now
									: R.string.action_download_now,
									ad.confirm_bg, ad.confirm_icon,
									new DownloadConfirmListener(this));
		}
	}

}
