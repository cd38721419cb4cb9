/*
 * Shows cached native ads in front of a PlayView before its video plays. It falls back to
 * playFromSource whenever there is no network, no ad config or no usable cached ad. startPreAd
 * builds the countdown from the ad configs and shows the first ad; showAd rotates through the
 * cached list, records an impression and saves a LadEvent for each ad shown. Timing runs through
 * MSG_SHOW_AD messages on a PreAdHandler, which pauseCountdown and resumeCountdown stop and
 * restart. The skip text acts only while force install is active, and then it opens that dialog.
 */
package com.belvilor.android.vertical_yinghunzhiren.player;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.LadEventDao;
import com.belvilor.android.framework.store.model.LadEvent;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.BaiduAdConfigContent.Pre;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.PlayView;

import java.util.List;

import unnamed.AdManager;
import unnamed.ForceInstallManager;
import unnamed.PreAdClickListener;
import unnamed.PreAdHandler;

public class PlayPreAd extends RelativeLayout implements View.OnClickListener {
	
	private static final int MSG_SHOW_AD = 111;

	private static final int MSG_AD_TICK = 112;


	private RelativeLayout adContainer;
	private ImageView adImage;
	private TextView adTitleText = null;
	private TextView adDescText = null;
	private TextView skipText;

	private PlayView playView;
	/**
	 * Seconds per ad; remainingSeconds covers all configured ads together.
	 */
	private int adDuration;
	private int remainingSeconds;
	private boolean canSkip;
	private int impressionCount;
	
	

	private Handler handler = new PreAdHandler(this);


	public static int getRemainingSeconds(PlayPreAd preAd) {
		return preAd.remainingSeconds;
	}

	/**
	 * Post-decrement returns the value before subtracting, so 5 returns 5 and leaves 4.
	 */
	public static int decrementCountdown(PlayPreAd preAd) {
		return preAd.remainingSeconds--;
	}

	public static int getAdDuration(PlayPreAd preAd) {
		return preAd.adDuration;
	}

	public static boolean isSkippable(PlayPreAd preAd) {
		return preAd.canSkip;
	}

	public static TextView getSkipText(PlayPreAd preAd) {
		return preAd.skipText;
	}

	public static RelativeLayout getAdContainer(PlayPreAd preAd) {
		return preAd.adContainer;
	}

	public static PlayView getPlayView(PlayPreAd preAd) {
		return preAd.playView;
	}

	public static int getImpressionCount(PlayPreAd preAd) {
		return preAd.impressionCount;
	}

	/**
	 * Lets code outside the class show an ad; false shows it without queuing another MSG_SHOW_AD.
	 */
	public static void showAdFromHandler(PlayPreAd preAd, boolean startCountDown) {
		preAd.showAd(startCountDown);
	}

	public PlayPreAd(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}
	
	public PlayPreAd(Context context) {
		super(context);
		this.initViews(context);
	}
	
	private void initViews(Context context){
		LayoutInflater.from(context).inflate(R.layout.include_play_pread, this);	
		adContainer = (RelativeLayout) findViewById(R.id.ad_rlayout);
		adImage = (ImageView) findViewById(R.id.iv_ad_pic);
		skipText = (TextView) findViewById(R.id.tv_jump_ad);
		adTitleText = (TextView) findViewById(R.id.tv_ad_title);
		adDescText = (TextView) findViewById(R.id.tv_ad_des);
		skipText.setOnClickListener(this);
	}

	public void startPreAd(PlayView view) {
		// Hidden first, so isAdVisible stays false until an ad is actually shown.
		adContainer.setVisibility(View.GONE);
		playView = view;
		
		List<Pre> preAds = AdManager.getInstance().getPreAdConfigs();

		// Any one of these gaps starts the video directly, with no ad.
		if (!NetworkUtil.isConnected(getContext())
				|| CommonUtil.isEmpty(preAds)
				|| CommonUtil.isEmpty(AdManager.getInstance().getAdConfig(0))) {
			playView.playFromSource();
			return;
		}
		
		// Clears the counters and pending messages of a previous run before a new countdown
		// starts.
		resetAd();
		// A duration of 2 or less becomes 5; three configs of 10 seconds give a countdown of 30.
		adDuration = preAds.get(0).duration <= 2 ? 5 : preAds.get(0).duration;
		remainingSeconds = adDuration * preAds.size();
		// canSkip is true only while force install is active; otherwise onClick ignores the skip
		// text.
		canSkip = ForceInstallManager.getInstance().isForceInstallActive(getContext());
		showAd(true);
	}
	
	public void resetAd(){
		adDuration = 0;
		remainingSeconds = 0;
		impressionCount = 0;
		handler.removeCallbacksAndMessages(null);
	}
	
	
	private void showAd(boolean startCountDown){
		
		if (adContainer != null) {
			//获取缓存的广告，决定是否显示广告，不显示广告则直接开始播放视频
			List<NativeResponse> ads = AdManager.getInstance().getCachedAds(0);
			if (CommonUtil.isEmpty(ads)) {
				resetAd();
				playView.playFromSource();
				return;
			}
			
			/** 位置超出列表时从第一条开始播放 */
			int position = AdManager.getInstance().getAdPosition(0);
			// With 3 cached ads and a stored position of 3, ad 0 is shown and 1 is stored.
			if (position >= ads.size()) {
				position = 0;
			}
			
			NativeResponse nad = ads.get(position);
			
			if(nad == null){
				resetAd();
				playView.playFromSource();
				return;
			}
			
			// false leaves the message queue alone, so a running countdown is not queued twice.
			if(startCountDown){
				handler.sendEmptyMessage(MSG_SHOW_AD);
			}
			
			
			adContainer.setVisibility(View.VISIBLE);

			/**下次播放下一条广告*/
			AdManager.getInstance().setAdPosition(position + 1, 0);
									
			String imageUrl = nad.getImageUrl();
			ImageUtil.loadImage(imageUrl, adImage, R.drawable.white);			
			adTitleText.setText(nad.getTitle());
			adDescText.setText(nad.getDesc());
			/** 记录广告展示*/
			nad.recordImpression(adContainer);
			// impressionCount is read before the increment, so the first ad of a run is logged at
			// position 0; type is "1" for download ads and "0" otherwise.
			recordAdEvent(impressionCount, AdManager.getInstance().getAdSource(),
					AdManager.getInstance().getEventTitle(nad.getTitle()), nad.isDownloadApp() ? "1" : "0");
			impressionCount ++;
			// A new listener for each shown ad ties clicks to that ad.
			adContainer.setOnClickListener(new PreAdClickListener(this, nad));
		}
	}
	
	
	public boolean isAdVisible(){
		return adContainer.getVisibility() == View.VISIBLE;
	}
	
	
	

	/**
	 * Removes every pending message, MSG_SHOW_AD included, but only while time remains.
	 */
	public void pauseCountdown() {
		if (remainingSeconds > 0) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	public void resumeCountdown() {
		// The hasMessages check keeps a resume from queuing a second MSG_SHOW_AD beside one
		// already pending.
		if (remainingSeconds > 0 && !handler.hasMessages(MSG_SHOW_AD)) {
			handler.sendEmptyMessage(MSG_SHOW_AD);
		}
	}

	@Override
	public void onClick(View v) {
		// The video may be null, in which case the dialog gets an empty title.
		if (v == skipText && canSkip) {
			Video video = playView.getActivity().getCurrentVideo();
			ForceInstallManager.getInstance().showForceInstallDialog(playView.getActivity(), 
					video, true, playView.getActivity().getRefer(), 8, video == null ? "" : video.title, "adskip");
		}
	}
	
	
	private void recordAdEvent(int position, String refer, String title, String type) {
		// The current time in milliseconds, as a string, is the event's first field; the event is
		// saved through LadEventDao.
		LadEvent adEvent = new LadEvent(String.valueOf(System.currentTimeMillis()),
				refer, playView.getActivity().getRefer(), playView.getActivity().getReferSeq());
		adEvent.position = position;
		adEvent.type = type;
		adEvent.title = title;
		DaoManager.getDao(LadEventDao.class).save(adEvent);
	}
	

}
