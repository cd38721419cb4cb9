/*
 * Base for cards that carry a native ad. setAdInfo sizes the image by ad type and takes the ad
 * already stored for this card's position through adListener. In the default case, when none is
 * stored, it picks the next ad from AdManager's rotation and stores it. renderAd fills the views,
 * records an impression and saves an ad event; onClick logs the click and passes it on to the ad.
 * On some search-result and play pages only a previously stored ad is shown, with no impression
 * and no event.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.BaiduAdConfigContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.SearchResultActivity;

import unnamed.AdCardListener;
import unnamed.AdManager;

public abstract class AbstractAdCard<T> extends AbstractCard<T> implements View.OnClickListener {
	public ImageView adIconView;
	public LinearLayout adContainer;
	public TextView adTitleView, adDescView;
	public ImageView adImageView;
	/**
	 * Key under which this card's ad is stored in, and read back from, adListener.
	 */
	public int adPosition;
	public BaiduAdConfigContent.Page adPage;

	public AbstractAdCard(Context context, String pageName) {
		super(context, pageName);
	}

	public AbstractAdCard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdInfo() {
		if (card.ad_type == 1) {
			// Type 1 images are half of the screen width less 20 dp; type 2 images are 120/800 of
			// it. With 1020 px left that gives 510 and 153 px. Other types keep the layout height.
			adImageView.getLayoutParams().height = (ScreenUtil.getScreenWidth(activity) - ScreenUtil.dip2px(activity, 20)) / 2;
		} else if (card.ad_type == 2) {
			adImageView.getLayoutParams().height = (ScreenUtil.getScreenWidth(activity) - ScreenUtil.dip2px(activity, 20)) * 120 / 800;
		}
		// The container is hidden up front. It is shown only when AdManager has no ads for this
		// type, or when a special page has no stored ad.
		adContainer.setVisibility(View.GONE);
		NativeResponse nativeResponse = null;
		if (CommonUtil.isEmpty(AdManager.getInstance().getAds(card.ad_type))) {
			adContainer.setVisibility(View.VISIBLE);
		} else {
			if (adListener != null) {
				nativeResponse = adListener.getNativeResponse(adPosition);
			}
			// On a search-result page whose current page info differs from referCid, or on a play
			// page whose refer is "pplayb", only a stored ad is shown. Nothing is picked, no
			// impression is recorded and no event is saved.
			if (activity instanceof SearchResultActivity && !((SearchResultActivity) activity).getCurrentPageInfo().equals(referCid)) {
				showNativeAd(nativeResponse);
			} else if (activity instanceof PlayActivity && ((PlayActivity) activity).getRefer().equals("pplayb")) {
				showNativeAd(nativeResponse);
			} else {
				// Without a listener nothing is picked, and renderAd gets null, so the card stays
				// blank. Otherwise the rotation index wraps: with 3 ads, an index of 3 picks ad 0
				// and stores 1 as the next index.
				if (adListener != null && nativeResponse == null) {
					int adIndex = AdManager.getInstance().getAdIndex(card.ad_type);
					if (adIndex < AdManager.getInstance().getAds(card.ad_type).size()) {
						nativeResponse = AdManager.getInstance().getAds(card.ad_type).get(adIndex);
					} else {
						nativeResponse = AdManager.getInstance().getAds(card.ad_type).get(0);
						adIndex = 0;
					}
					AdManager.getInstance().setAdIndex(adIndex + 1, card.ad_type);
					// Storing the pick lets a rebound card at this position reuse it instead of
					// advancing the rotation again.
					adListener.putNativeResponse(adPosition, nativeResponse);
				}
				adContainer.setVisibility(View.GONE);
				renderAd(nativeResponse);
			}
		}
	}

	private void showNativeAd(NativeResponse nativeResponse) {
		if (nativeResponse == null) {
			adContainer.setVisibility(View.VISIBLE);
		} else {
			adTitleView.setText(nativeResponse.getTitle());
			adDescView.setText(nativeResponse.getDesc());
			ImageUtil.loadImage(nativeResponse.getImageUrl(), adImageView);
			if (adIconView != null) {
				ImageUtil.loadImage(nativeResponse.getIconUrl(), adIconView, R.drawable.transparent);
			}
		}
	}

	private void renderAd(NativeResponse nativeResponse) {
		if (nativeResponse != null) {
			adTitleView.setText(nativeResponse.getTitle());
			adDescView.setText(nativeResponse.getDesc());
			ImageUtil.loadImage(nativeResponse.getImageUrl(), adImageView);
			if (adIconView != null) {
				ImageUtil.loadImage(nativeResponse.getIconUrl(), adIconView, R.drawable.transparent);
			}
			// An impression is recorded every time the card renders an ad, including rebinds that
			// reuse a stored one.
			nativeResponse.recordImpression(this);

			String title = StringUtil.isNull(nativeResponse.getTitle()) ? "" : nativeResponse.getTitle();
			// Type is "1" for download-app ads and "0" otherwise. The ad id and style id are empty
			// strings when adPage is null.
			saveAdPicEvent(adPosition, adPage == null ? "" : adPage.adId, AdManager.getInstance().formatTitle(title), nativeResponse.isDownloadApp() ? "1" : "0", adPage == null ? "" : String.valueOf(adPage.styleId));
		}
	}

	@Override
	public void onClick(View v) {
		if (adListener != null) {
			// Only the ad stored for this position handles clicks. With no stored ad or no
			// listener, the click is ignored.
			NativeResponse nativeResponse = adListener.getNativeResponse(adPosition);
			if (nativeResponse != null) {
				String title = StringUtil.isNull(nativeResponse.getTitle()) ? "" : nativeResponse.getTitle();
				// rseq falls back to the current time when the card is not hosted by a
				// BaseActivity.
				Analytics.getInstance().event("adcli", "title:" + AdManager.getInstance().formatTitle(title), "type:" + (nativeResponse.isDownloadApp() ? "1" : "0"), "pos:" + adPosition, "adid:" + (adPage == null ? "" : adPage.adId), "refer:" + getStatPage(), "pic:" + (adPage == null ? "" : String.valueOf(adPage.styleId)), "rseq:" + ((this.activity instanceof BaseActivity) ? (((BaseActivity) this.activity).getReferSeq()) : System.currentTimeMillis()));
				nativeResponse.handleClick(this);
			}
		}
	}

	/**
	 * Supplies stored ads by position. When it is null, no ad is picked and clicks do nothing.
	 */
	public AdCardListener adListener;

	public void setAdPage() {
		String pageName = this.pageName;
		// These comparisons use ==, so they match by reference. A match looks up the shared
		// "psresult" ad page instead of the specific one.
		if (this.pageName == "psresult_all" || this.pageName == "psresult_pl" || this.pageName == "psresult_v") {
			pageName = "psresult";
		}
		adPage = AdManager.getInstance().getAdPage(pageName);
	}

}
