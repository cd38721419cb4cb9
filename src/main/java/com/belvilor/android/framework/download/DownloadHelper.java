/*
 * Coordinates two kinds of video download, each run by its own service: kept videos through
 * KeepDownloadService, and "zerom" videos through ZeromLoadQueueService and ZeromDownloadService.
 * Kept downloads take priority: starting one stops a running zerom download, and a zerom request
 * is refused while a kept download service runs. Kept downloads need Wi-Fi or permission for
 * mobile data, while zerom downloads need Wi-Fi. The singleton holds no fields of its own; service
 * state and VideoDownloader carry the state.
 */
package com.belvilor.android.framework.download;

import android.content.Intent;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.download.services.KeepDownloadService;
import com.belvilor.android.framework.download.services.ZeromDownloadService;
import com.belvilor.android.framework.download.services.ZeromLoadQueueService;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.dao.ZeromVideoDao;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.DateUtil;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.PrefsUtil;

import java.util.List;

public class DownloadHelper {

	private DownloadHelper() {
	}

	/**
	 * The holder class creates the instance on the first getInstance call, and JVM class
	 * initialization makes that creation thread-safe.
	 */
	private static class DownloadHelperHolder {
		private static DownloadHelper instance = new DownloadHelper();
	}

	public static DownloadHelper getInstance() {
		return DownloadHelperHolder.instance;
	}
	
	/**
	 * 判断当天是否已没有可下载的自动化视频
	 * @return
	 */
	public boolean downloadEndZerom(){
		// Queries the downloadable list keyed by DateUtil.getYearConcatDay(); a null or empty list
		// gives true.
		return CommonUtil.isEmpty(DaoManager.getDao(ZeromVideoDao.class).getDownloadableList(DateUtil.getYearConcatDay())) ? true :false;
	}
	
	/**
	 * Both download overloads are synchronized on the singleton, so calls to them run one after
	 * another.
	 */
	public synchronized void download(KeepVideo video){
		if(!NetworkUtil.isWifiAvailable() && !NetworkUtil.isAllowedMobileDownLoad()){
			return;
		}
		// If a kept download service is already running, this request returns without effect; the
		// video is not queued.
		if(Application.isRuningService(Application.getInstance(), KeepDownloadService.class.getName())){
			return;
		}
		
		if (Application.isRuningService(Application.getInstance(), ZeromDownloadService.class.getName())) {
			Intent intent = new Intent(Application.getInstance(), ZeromDownloadService.class);
			// The shared downloader is stopped along with the zerom service before the kept
			// service is started.
			VideoDownloader.getInstance().stop();
			Application.getInstance().stopService(intent);
		}
		Intent intent = new Intent(Application.getInstance(), KeepDownloadService.class);
		intent.putExtra("extra_download", video);
		Application.getInstance().startService(intent);
	}
	
	public synchronized void download(ZeromVideo video){
		// Only Wi-Fi is checked here; the mobile-download permission is not consulted for zerom
		// videos.
		if(!NetworkUtil.isWifiAvailable()){
			return;
		}
		if(Application.isRuningService(Application.getInstance(), KeepDownloadService.class.getName())){
			return;
		}
		Intent intent = new Intent(Application.getInstance(), ZeromDownloadService.class);
		intent.putExtra("extra_download", video);
		Application.getInstance().startService(intent);
	}
	
	/**
	 * The video argument is ignored, and every download of both kinds stops.
	 */
	public void pause(Video video){
		stop();
	}
	
	public void pauseAll(){
		stop();
	}
	
	/**
	 * Stops everything, then lets start() pick the next work again from the database.
	 */
	public void delete(Video video){
		stop();
		start();
	}
	
	public void start(){
		if(!NetworkUtil.isWifiAvailable() && !NetworkUtil.isAllowedMobileDownLoad()){
			return;
		}
		
		if(FileHelper.diskOverflow()){
			return;
		}

		List<? extends Video> videos = null;
		// The flag passed here (false, and true in startAll) is the only difference between start
		// and startAll.
		videos = DaoManager.getDao(KeepVideoDao.class).getDownloadableVideos(false);
		if(CommonUtil.isEmpty(videos)){
			// With no kept videos pending, it falls back to the zerom queue without checking for a
			// kept service (checkKeep false).
			startZerom(false);
		}else{
			if (Application.isRuningService(Application.getInstance(), ZeromDownloadService.class.getName())) {
				Intent intent = new Intent(Application.getInstance(), ZeromDownloadService.class);
				VideoDownloader.getInstance().stop();
				Application.getInstance().stopService(intent);
			}
			// A running kept download carries on; otherwise only the first video of the list is
			// handed to a new service.
			if(Application.isRuningService(Application.getInstance(), KeepDownloadService.class.getName())){
				return;
			}
			Intent intent = new Intent(Application.getInstance(), KeepDownloadService.class);
			intent.putExtra("extra_download", videos.get(0));
			Application.getInstance().startService(intent);
		}
	}
	
	public void startAll(){
		if(!NetworkUtil.isWifiAvailable() && !NetworkUtil.isAllowedMobileDownLoad()){
			return;
		}
		
		if(FileHelper.diskOverflow()){
			return;
		}

		List<? extends Video> videos = null;
		videos = DaoManager.getDao(KeepVideoDao.class).getDownloadableVideos(true);
		if(CommonUtil.isEmpty(videos)){
			startZerom(false);
		}else{
			if (Application.isRuningService(Application.getInstance(), ZeromDownloadService.class.getName())) {
				Intent intent = new Intent(Application.getInstance(), ZeromDownloadService.class);
				VideoDownloader.getInstance().stop();
				Application.getInstance().stopService(intent);
			}
			if(Application.isRuningService(Application.getInstance(), KeepDownloadService.class.getName())){
				return;
			}
			Intent intent = new Intent(Application.getInstance(), KeepDownloadService.class);
			intent.putExtra("extra_download", videos.get(0));
			Application.getInstance().startService(intent);
		}
	}
	
	/**
	 * With checkKeep true, the zerom queue is not started while a kept download service runs; with
	 * false, that check is skipped.
	 */
	public void startZerom(boolean checkKeep){
		if(NetworkUtil.isWifiAvailable()){
			if(!checkKeep || !Application.isRuningService(Application.getInstance(), KeepDownloadService.class.getName())){
				// default zerom video count
				int dSize = PrefsUtil.getCommonIntPrefs("flag_zero_video_count",5);
				if(dSize == 0){
					return;
				}
				Intent intent = new Intent(Application.getInstance(), ZeromLoadQueueService.class);
				Application.getInstance().startService(intent);
			}
		}
	}
	
	public void stop(){
		// Stops the shared downloader first, then both download services, whichever of them is
		// running.
		VideoDownloader.getInstance().stop();
		Application.getInstance().stopService(new Intent(Application.getInstance(), ZeromDownloadService.class));
		Application.getInstance().stopService(new Intent(Application.getInstance(), KeepDownloadService.class));
	}
	
	public void stopZerom(){
		// The shared downloader is left alone while a kept download service runs, so stopping
		// zerom work never halts a kept transfer.
		if(!Application.isRuningService(Application.getInstance(), KeepDownloadService.class.getName())){
			VideoDownloader.getInstance().stop();
			Application.getInstance().stopService(new Intent(Application.getInstance(), ZeromDownloadService.class));
		}
	}
}
