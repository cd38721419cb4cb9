/*
 * Fetches a list of ZeromVideo items from the server and queues the first one for download.
 * checkServiceState gates each start: it requires a nonzero count preference, Wi-Fi and free
 * space. If today already has downloadable rows, it hands the first to DownloadHelper and skips
 * the fetch. Otherwise startLoadDownloadQueue sends a GET with device, app and user parameters. On
 * success it stores topics, replaces other days' undownloaded videos with the new list, and
 * downloads the first downloadable one. Every outcome path calls stopService, which resets the
 * isServices guard.
 */
package com.belvilor.android.framework.download.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.VolleyError;
import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.download.DownloadHelper;
import com.belvilor.android.framework.download.VideoExpireder;
import com.belvilor.android.framework.exception.IllegalUserException;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.lib.data.DataContent;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.dao.ZeromVideoDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.DateUtil;
import com.belvilor.android.framework.utils.DeviceUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 二方数据请求下载队列的服务
 */
public class ZeromLoadQueueService extends Service {

	/**
	 * True while a fetch is in flight, so repeated start commands do not send a second request.
	 */
	private volatile boolean isServices;
	public static final String FLAG_ZERO_VIDEO_COUNT = "flag_zero_video_count";
	/**
	 * Computed once per service instance. The delete, the createDay stamp and both queries all use
	 * the same day, even if the date changes mid-request.
	 */
	private String mCurrentDay = DateUtil.getYearConcatDay();

	/**
	 * Used whenever the FLAG_ZERO_VIDEO_COUNT preference is unset. The same value is both the
	 * on/off check and the requested list size.
	 */
	public static final int DEFAULT_VIDEO_COUNT = 5;

	/**
	 * 检查二方配置
	 */
	private synchronized boolean checkServiceState(Intent param) {
		int dSize = PrefsUtil.getCommonIntPrefs(FLAG_ZERO_VIDEO_COUNT, DEFAULT_VIDEO_COUNT);
		// A stored count of 0 turns the feature off. Each false return below has already stopped
		// the service.
		if (dSize == 0) {
			stopService();
			return false;
		}
		if (!NetworkUtil.isWifiAvailable()) {
			stopService();
			return false;
		}
		// 检查是否有剩余空间要下载
		if (!VideoExpireder.getInstance().checkSpace()) {
			stopService();
			return false;
		}
		// 检查下载队列是否为空，如果不是，不重新启动下载队列
		List<ZeromVideo> mVideos = DaoManager.getDao(ZeromVideoDao.class).getDownloadableList(mCurrentDay);
		if (!CommonUtil.isEmpty(mVideos)) {
			DownloadHelper.getInstance().download(mVideos.get(0));
			stopService();
			return false;
		}
		return true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The guard is tested first, so checkServiceState, with its side effects, is skipped while
		// a fetch is running.
		if (!isServices && checkServiceState(intent)) {
			isServices = true;
			startLoadDownloadQueue(intent);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 启动二方下载队列
	 */
	private void startLoadDownloadQueue(Intent i) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sid", DeviceUtil.getMacAddress()));
		params.add(new BasicNameValuePair("platform", Config.PLATFORM));
		params.add(new BasicNameValuePair("appName", Config.CLIENT_TAG));
		params.add(new BasicNameValuePair("appVersion", Application.getInstance().getVersionName()));
		params.add(new BasicNameValuePair("profile", PrefsUtil.getProfile()));
		params.add(new BasicNameValuePair("partner", Config.PARTNER_ID));
		// Reads the same preference as checkServiceState. With nothing stored it sends "5".
		params.add(new BasicNameValuePair("size", PrefsUtil.getCommonIntPrefs(FLAG_ZERO_VIDEO_COUNT, DEFAULT_VIDEO_COUNT) + ""));

		UserInfo mUserInfo = null;
		try {
			mUserInfo = Session.getInstance().getUserInfo();
			// The uid pair is sent only for users that are not sid users. If getUserInfo throws,
			// no uid is sent.
			if (!mUserInfo.isSidUser()) {
				params.add(new BasicNameValuePair("uid", mUserInfo.uid));
			}
		} catch (IllegalUserException e) {
			LogUtil.e(e);
		}
		// 不需要的二方通知
		params.add(new BasicNameValuePair("excludedQdids", PrefsUtil.getExcludePids(mUserInfo)));

		new GsonRequestWrapper<ZeromVideosContent>() {
			@Override
			protected String generalUrl() {
				String url = "http://videos.example/v4/user/0dataflowList.json";
				StringBuilder sb = new StringBuilder();
				sb.append(url).append("?");
				int size = params.size();
				for (int i = 0; i < size; i++) {
					NameValuePair nvp = params.get(i);
					// Pairs that StringUtil.isNull rejects are skipped. Values are URL-encoded, so
					// pairs (sid,a) and (size,5) become sid=a&size=5.
					if (StringUtil.isNull(nvp.getName()) || StringUtil.isNull(nvp.getValue())) {
						continue;
					}
					if (i != 0) {
						sb.append("&");
					}
					sb.append(nvp.getName()).append("=").append(URLEncoder.encode(nvp.getValue()));
				}

				url = sb.toString();
				LogUtil.d("-------------request url " + url);
				return url;
			}

			@Override
			protected void onAuthFailure(int arg0) {
				stopService();
			}

			@Override
			protected void onError(int arg0, VolleyError arg1) {
				stopService();
			}

			@Override
			protected void onSuccess(ZeromVideosContent arg0) {
				// A null body stops the service. An empty data list stops it too, without touching
				// the database.
				if (arg0 == null) {
					stopService();
				} else {
					if (!CommonUtil.isEmpty(arg0.data)) {
						// Topics are saved only when the data list is non-empty.
						DaoManager.getDao(TopicDao.class).save(arg0.topics, true);
					}
					if (CommonUtil.isEmpty(arg0.data)) {
						stopService();
						return;
					}
					handleZeromVideos(arg0.data);
					// The download target is re-read from the database rather than taken from the
					// response. It is whatever getDownloadableList returns first for mCurrentDay
					// after the merge.
					List<ZeromVideo> mVideos = DaoManager.getDao(ZeromVideoDao.class).getDownloadableList(mCurrentDay);
					if (!CommonUtil.isEmpty(mVideos)) {
						DownloadHelper.getInstance().download(mVideos.get(0));
					}
					stopService();
				}
			}
		}.start(ZeromVideosContent.class);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	private void stopService() {
		this.stopSelf();
		isServices = false;
	}

	/**
	 * 更新本地数据，清除其他日期未下载的，并保存新的视频
	 */
	private void handleZeromVideos(ArrayList<ZeromVideo> newVideos) {
		DaoManager.getDao(ZeromVideoDao.class).deleteByOtherDayUnDownload(mCurrentDay);
		for (ZeromVideo v : newVideos) {
			// Stamped with the same day value later passed to getDownloadableList and
			// deleteByOtherDayUnDownload.
			v.createDay = mCurrentDay;
		}
		DaoManager.getDao(ZeromVideoDao.class).save(newVideos, true);
	}

	@SuppressWarnings("serial")
	class ZeromVideosContent extends DataContent {
		@Expose
		public ArrayList<ZeromVideo> data;
		@Expose
		public ArrayList<Topic> topics;
	}

}
