/*
 * Shows and edits playback and caching preferences stored through PrefsUtil, including a disk
 * budget for the offline cache that is raised or lowered in 100 MiB steps. Tapping a row flips its
 * switch, and onChanged then persists the flag and logs it to Analytics; for auto-caching it also
 * starts or stops the download service. Choice dialogs hand the user's pick to listener objects,
 * which call back through the static bridge methods. onResume snapshots the budget, and onDestroy
 * deletes cached videos when the stored budget has shrunk below that snapshot. finish broadcasts
 * ACTION_LOCAL_TO_REDUCE when a change was flagged.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.download.DownloadHelper;
import com.belvilor.android.framework.download.VideoDownloader;
import com.belvilor.android.framework.download.VideoExpireder;
import com.belvilor.android.framework.download.services.ZeromDownloadService;
import com.belvilor.android.framework.parser.VideoResolu;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.OfflineVideoDao;
import com.belvilor.android.framework.store.dao.ZeromVideoDao;
import com.belvilor.android.framework.store.model.OfflineVideo;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.SDCardManager;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.SlipButton;

import java.io.File;
import java.util.List;

import unnamed.SaveTypeSelectListener;
import unnamed.ResoluSelectListener;
import unnamed.SaveAddressSelectListener;
import unnamed.MoveStorageTask;
import unnamed.ClearZeromConfirmListener;
import unnamed.OfflineMediaReceiver;
import unnamed.DialogBuilder;
import unnamed.SlipButtonChangeListener;

public class SettingsActivity extends BaseActivity implements View.OnClickListener,SlipButtonChangeListener{

	//当前选择的画质
	private int resoluIndex = 0;

	//预留空间
	private static final int RESERVE_SPACE = 100 * 1024 * 1024;

	//设置界面有设置改变，在finish的时候发送消息
	private boolean isSettingsChange = false;

	/**
	 * Registered in onCreate for ACTION_MEDIA_UNMOUNTED and unregistered in onDestroy. It stays
	 * null until registration, which is why unRegisterOfflineMediaReceiver checks for null.
	 */
	private OfflineMediaReceiver mOfflineMediaReceiver;

	/**
	 * Budget snapshot taken in each onResume. onDestroy compares it with the stored budget to
	 * decide whether the cache must shrink.
	 */
	private long currentDiskCount;
	
	//调整空间BTN
	private ImageButton btn_addSpace,btn_reduceSpace;
	
	/**
	 * Primary progress shows the budget and secondary progress shows the part of it used by the
	 * offline directory, both as percentages.
	 */
	private ProgressBar pb_offlineSpaceBar;
	private TextView tv_autoOfflineLenTitle,tv_freeOfflineLenTitle,tv_phoneHasLenTitle,tv_handleOfflineTitle,tv_saveFile,tv_zerom_len,tv_save_file_value,tv_resolu_value;

	//清空缓存
	private RelativeLayout rl_cleanZerom;
	//存储地址、保存方式
	private RelativeLayout rl_change_file,rl_saveFile;
	//选择画质
	private RelativeLayout rl_changeResolution;


	//自动0流量
	private RelativeLayout rl_auto_zerom;
	//自动播放下一个
	private RelativeLayout rl_auto_play;
	//重力感应
	private RelativeLayout rl_auto_rotate;
	//是否下载的提示
	private RelativeLayout rl_offlineNotice;


	//自动0流量开关
	private SlipButton sv_auto_zerom;
	//自动播放下一个
	private SlipButton sv_auto_play;
	//重力感应
	private SlipButton sv_auto_rotate;
	//是否下载的提示
	private SlipButton sv_offlineNotice;

	/**
	 * These static bridges let code outside the class read or change this activity's private state
	 * and trigger its private refresh methods, with the activity passed in explicitly. The setters
	 * return the value they stored.
	 */
	public static int setResoluIndex(SettingsActivity activity, int index) {
		activity.resoluIndex = index;
		return index;
	}

	public static void refreshSaveFileValue(SettingsActivity activity) {
		activity.updateSaveFileValue();
	}

	public static void startChangeFileUrl(SettingsActivity activity, String targetURL, String oriURL) {
		activity.changeFileUrl(targetURL, oriURL);
	}

	public static boolean setSettingsChange(SettingsActivity activity, boolean isChange) {
		activity.isSettingsChange = isChange;
		return isChange;
	}

	public static int getResoluIndex(SettingsActivity activity) {
		return activity.resoluIndex;
	}

	public static void refreshResoluText(SettingsActivity activity) {
		activity.updateResoluText();
	}

	public static void refreshSpaceInfo(SettingsActivity activity) {
		activity.updateSpaceInfo();
	}

	public static void refreshSDCardSaveFileValue(SettingsActivity activity) {
		activity.updateSDCardSaveFileValue();
	}

	private void registerOfflineMediaReceiver() {
		// addDataScheme("file") is needed because media broadcasts carry a file: URI, and a filter
		// without a data scheme would not match them.
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_MEDIA_UNMOUNTED);
		ifilter.addDataScheme("file");
		mOfflineMediaReceiver = new OfflineMediaReceiver(this,null);
		registerReceiver(mOfflineMediaReceiver, ifilter);
	}

	private void unRegisterOfflineMediaReceiver() {
		if (mOfflineMediaReceiver != null) {
			unregisterReceiver(mOfflineMediaReceiver);
		}
	}

	/**
	 * 进入设置当前界面
	 */
	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, SettingsActivity.class);
		// Started for a result with request code 101, so the caller's onActivityResult runs when
		// this screen closes.
		activity.startActivityForResult(intent, 101);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_settings);

		// initViews must run before bindListeners, because the listeners are attached to the views
		// it finds.
		initViews();
		bindListeners();
		registerOfflineMediaReceiver();
	}

	@Override
	public String getRefer() {
		return "psettings";
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateSpaceInfo();
		// Read after the space info is refreshed. Any +/- presses made later change only the
		// stored value, so this snapshot keeps the pre-edit budget.
		currentDiskCount = PrefsUtil.getLongPrefs("zerom_disk_count",Config.DEFLAUT_ZEROM_SPACE);
	}

	@Override
	public void finish() {
		// The broadcast is sent through the application context, and only when some code set the
		// flag through setSettingsChange.
		if (isSettingsChange) {
			Intent intent = new Intent(VideoDownloader.ACTION_LOCAL_TO_REDUCE);
			Application.getInstance().sendBroadcast(intent);
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterOfflineMediaReceiver();
		
		
		//申请空间变小且现有缓存超出申请空间时,进行瘦身
		long allocateSpace = PrefsUtil.getLongPrefs("zerom_disk_count",Config.DEFLAUT_ZEROM_SPACE);
		// Trims only when the budget shrank since the last onResume. Example: snapshot 500 MiB,
		// stored budget now 300 MiB, offline directory 450 MiB, so delZeromVideo(150 MiB) runs;
		// with only 250 MiB cached, nothing is deleted.
		if (currentDiskCount > allocateSpace) {
			long cacheSpace = FileHelper.getDirSize(new File(FileHelper.getOfflineDir()));
			if (cacheSpace >= allocateSpace) {
				VideoExpireder.getInstance().delZeromVideo(cacheSpace - allocateSpace);
			}
		}
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		titleBar.setNaviViewHide();
		titleBar.titleText.setText(R.string.menu_settings);

		//====================预留空间选择相关
		pb_offlineSpaceBar = (ProgressBar) findViewById(R.id.pb_offline_space_bar);
		btn_addSpace = (ImageButton) findViewById(R.id.btn_add_space);
		btn_reduceSpace = (ImageButton) findViewById(R.id.btn_reduce_space);
		// tv_saveFile must be assigned here before updateSDCardSaveFileValue writes its label into
		// it.
		tv_saveFile = (TextView) findViewById(R.id.tv_savefile);
		/**SD卡URL显示*/
		updateSDCardSaveFileValue();

		tv_autoOfflineLenTitle = (TextView) findViewById(R.id.tv_auto_offline_len_title);
		tv_freeOfflineLenTitle = (TextView) findViewById(R.id.tv_free_offline_len_title);
		tv_phoneHasLenTitle = (TextView) findViewById(R.id.tv_phone_has_len_title);
		tv_handleOfflineTitle = (TextView) findViewById(R.id.tv_handle_offline_len_title);

		/******保存文件、画质的选择*/
		rl_saveFile = (RelativeLayout)findViewById(R.id.rl_save_file_type);
		tv_save_file_value = (TextView)findViewById(R.id.tv_save_file_value);
		rl_changeResolution = (RelativeLayout)findViewById(R.id.rl_resolu_change);
		tv_resolu_value = (TextView)findViewById(R.id.tv_resolu_value);

		//======================开关类

		/*******自动0流量*/
		sv_auto_zerom = (SlipButton)findViewById(R.id.sv_auto_zerom);
		rl_auto_zerom = (RelativeLayout)findViewById(R.id.rl_auto_zerom);

		/******自动播放下一个*/
		sv_auto_play = (SlipButton)findViewById(R.id.sv_auto_play);
		rl_auto_play = (RelativeLayout)findViewById(R.id.rl_auto_play);

		/******重力感应开关*/
		sv_auto_rotate = (SlipButton)findViewById(R.id.sv_auto_rotate_screen);
		rl_auto_rotate = (RelativeLayout)findViewById(R.id.rl_auto_rotate_screen);

		/**存储地址选择*/
		rl_change_file = (RelativeLayout)findViewById(R.id.rl_savefile_change);

		/***清理缓存*/
		tv_zerom_len = (TextView)findViewById(R.id.tv_zerom_len);
		rl_cleanZerom = (RelativeLayout)findViewById(R.id.rl_clean_zerom);

		// Each switch starts from its stored flag and defaults to on when the flag was never
		// saved. The auto-cache switch reads the key flag_auto_save_next.
		sv_auto_play.setChecked(PrefsUtil.getBooleanPrefs("flag_auto_play_next",true));
		sv_auto_zerom.setChecked(PrefsUtil.getBooleanPrefs("flag_auto_save_next",true));
		sv_auto_rotate.setChecked(PrefsUtil.getBooleanPrefs("flag_pre_auto_rotate",true));

		rl_offlineNotice = (RelativeLayout)findViewById(R.id.rl_offline_notice);
		sv_offlineNotice = (SlipButton)findViewById(R.id.sv_offline_notice);
		sv_offlineNotice.setChecked(PrefsUtil.getBooleanPrefs("flag_keep_down_notice", true));
		/***选择画质设置相关*/
		applyAutoSaveResolu();
		/*****初始化存储路径***/
		updateSaveFileValue();
	}
	/**
	 * 更新缓存服务的连接
	 * */
	private void updateZeromService(boolean isAuto)
	{
		// Enabling auto-cache starts downloads through DownloadHelper. Disabling it stops
		// ZeromDownloadService through the application context.
		if(isAuto)
			DownloadHelper.getInstance().start();
		else
			Application.getInstance().stopService(
					new Intent(Application.getInstance(),ZeromDownloadService.class));
	}
	/**
	 * 更新保存选项Value
	 * */
	private void updateSaveFileValue() {
		// Stored types 0, 1 and 2 each map to a label. Any other value leaves the previous text in
		// place.
		int saveType = PrefsUtil.getIntPrefs("flag_save_file_type",0);
		if(saveType == 0)
			tv_save_file_value.setText("每次提示");
		else if(saveType ==1) 
			tv_save_file_value.setText("保存地址");
		else if(saveType ==2) 
			tv_save_file_value.setText("保存文件");
	}

	/**
	 *根据当前的设置更新分辨率提示
	 * */
	private void applyAutoSaveResolu() {
		// The quality label is refreshed only while auto-cache is on; otherwise it keeps whatever
		// text it already had.
		if(PrefsUtil.getBooleanPrefs("flag_auto_save_next",true)){
			//开启自动缓存，文本为用户选择画质
			updateResoluText();
		}
	}

	/**
	 * 更新画质选择界面
	 * */
	private void updateResoluText() {
		// Stored as an enum name and upper-cased before lookup. Enum.valueOf throws
		// IllegalArgumentException if the text matches no Resolu constant.
		String prefsResolu = PrefsUtil.getStringPrefs("flag_download_resolu",VideoResolu.Resolu.SUPER.toString());
		//默认是超清
		VideoResolu.Resolu resolu = Enum.valueOf(VideoResolu.Resolu.class, prefsResolu.toUpperCase());
		// resoluIndex is the preselected row of the quality dialog: SUPER maps to row 1, and every
		// other resolution maps to row 0.
		switch(resolu) {
		case SUPER:
			resoluIndex = 1;
			tv_resolu_value.setText("超清");
			break;
		default:
			resoluIndex = 0;
			tv_resolu_value.setText("标清");
			break;
		}
	}

	/**
	 * 更新磁盘空间信息
	 */
	private void updateSpaceInfo() {
		// Example: budget 500 MiB, offline directory 200 MiB, 2000 MiB free on disk. The screen
		// shows 200 MiB used, 300 MiB idle and 1700 MiB phone remaining, with secondary progress
		// at 40.
		long totalSpace = PrefsUtil.getLongPrefs("zerom_disk_count",Config.DEFLAUT_ZEROM_SPACE);
		long availableDiskSize = FileHelper.getAvailableDiskCount();
		long offlineSize = FileHelper.getDirSize(new File(FileHelper.getOfflineDir()));
		tv_handleOfflineTitle.setText((FileHelper.formatFileSize(totalSpace)));
		// Usage is capped at the budget, so an over-full directory shows the budget instead of its
		// real size.
		tv_zerom_len.setText(FileHelper.formatFileSize(Math.min(offlineSize, totalSpace)));
		tv_autoOfflineLenTitle.setText("0流量"+FileHelper.formatFileSize(Math.min(offlineSize, totalSpace)));
		tv_freeOfflineLenTitle.setText("空闲"+FileHelper.formatFileSize(Math.max((totalSpace - offlineSize), 0l)));
		// Phone remaining subtracts only the unused part of the budget, because the used part
		// already occupies disk space; the result is clamped at zero.
		tv_phoneHasLenTitle.setText("手机剩余"+FileHelper.formatFileSize(Math.max(availableDiskSize - (Math.max((totalSpace - offlineSize), 0l)),0l)));
		pb_offlineSpaceBar.setProgress(Math.max((int)(totalSpace * 100 / totalSpace), 1));
		// Both progress values are kept at 1 or more, so a very small share still draws.
		pb_offlineSpaceBar.setSecondaryProgress(Math.max((int)(Math.min(offlineSize, totalSpace) * 100 / totalSpace), 1));
	}

	/**
	 * The rows and switches all use this activity as their click and change listener. onClick and
	 * onChanged tell them apart by comparing view identity.
	 */
	private void bindListeners() {
		btn_addSpace.setOnClickListener(this);
		btn_reduceSpace.setOnClickListener(this);
		rl_auto_zerom.setOnClickListener(this);
		rl_cleanZerom.setOnClickListener(this);
		sv_auto_zerom.setOnChangedListener(this);
		sv_auto_play.setOnChangedListener(this);
		sv_auto_rotate.setOnChangedListener(this);
		rl_auto_play.setOnClickListener(this);
		rl_auto_rotate.setOnClickListener(this);
		rl_auto_play.setOnClickListener(this);
		rl_offlineNotice.setOnClickListener(this);
		sv_offlineNotice.setOnChangedListener(this);
		rl_change_file.setOnClickListener(this);
		rl_changeResolution.setOnClickListener(this);
		rl_saveFile.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == rl_auto_zerom) {
			// The switch is set to the inverse of the stored flag, not of its own displayed state.
			// Persisting the new flag is left to onChanged.
			sv_auto_zerom.setChecked(!(PrefsUtil.getBooleanPrefs("flag_auto_save_next",true)));
			applyAutoSaveResolu();
		} else if (v == rl_auto_play) {
			sv_auto_play.setChecked(!(PrefsUtil.getBooleanPrefs("flag_auto_play_next",true)));
		} else if (v == rl_offlineNotice) {
			sv_offlineNotice.setChecked(!(PrefsUtil.getBooleanPrefs("flag_keep_down_notice",true)));
		} else if (v == rl_auto_rotate) {
			sv_auto_rotate.setChecked(!(PrefsUtil.getBooleanPrefs("flag_pre_auto_rotate",true)));
		} else if (v == rl_cleanZerom) {
			//清空离线视频
			clearZeromCache();
		} else if (v == btn_addSpace) {
			//增加一块,作为数据集缓存
			adjustVolume( RESERVE_SPACE);
		} else if (v == btn_reduceSpace) {
			//减少一块,作为数据集缓存
			adjustVolume( - RESERVE_SPACE);
		}else if(v == rl_change_file){
			//存储地址选择
			showFileUrlChange();
		} else if (v == rl_changeResolution) {
			// Selection handling is done by ResoluSelectListener, which reaches this activity's
			// state through the static bridges.
			showSelectChange();
		} else if (v == rl_saveFile) {
			// Selection handling is done by SaveTypeSelectListener.
			show0SavefileChoose();
		}
	}

	/**
	 * 0流量时选择保存文件的方式
	 * */
	private void show0SavefileChoose() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The current save type preselects its row, so stored values must remain valid indices
		// into R.array.switch_save_type.
		builder.setSingleChoiceItems(R.array.switch_save_type, PrefsUtil.getIntPrefs("flag_save_file_type",0),
				new SaveTypeSelectListener(this));
		builder.create().show();
	}
	/**
	 * 选择画质
	 * */
	private void showSelectChange() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// resoluIndex comes from the last updateResoluText run, so it stays 0 if that method has
		// not run.
		builder.setSingleChoiceItems(R.array.switch_resolu, resoluIndex, new ResoluSelectListener(this));
		builder.create().show();
	}

	/***
	 * 初始化文件存储URL
	 */
	private void updateSDCardSaveFileValue() {
		// A single entry is taken to mean that only phone storage exists.
		List<SDCardManager.SDCardInfo> sdcardInfo = SDCardManager.getExternalStorageDirectory();
		if (sdcardInfo.size() == 1) {
			//只有手机存储
			tv_saveFile.setText("手机存储");
		}else {
			//有外置SD卡
			String externalPath = "";
			for (SDCardManager.SDCardInfo sdCardInfo : sdcardInfo) {
				// When several entries are external, the last one in the list wins.
				externalPath = sdCardInfo.isExternal? sdCardInfo.path:externalPath;
			}
			//当前默认存储为外置SD卡
			if(externalPath.equals(PrefsUtil.getStringPrefs("root_file_path", "")))
				tv_saveFile.setText("SD存储");
			else
				tv_saveFile.setText("手机存储");
		}
	}

	/**更新存储URL*/
	private void showFileUrlChange() {
	 
		List<SDCardManager.SDCardInfo> sdcardInfo = SDCardManager.getExternalStorageDirectory();
		// With only one storage location there is nothing to switch to, so only a toast is shown.
		if(sdcardInfo.size() == 1){
			CommonUtil.showToast(this, R.string.card_switch_extcdcard_empty, Toast.LENGTH_SHORT);
			return;
		}else{
			String phonePath = "";
			String externalPath = "";
			for (SDCardManager.SDCardInfo sdCardInfo : sdcardInfo) {
				if(sdCardInfo.isExternal == false)
					phonePath = sdCardInfo.path;
				else {
					externalPath = sdCardInfo.path;
				}
			}
			// Row 1 is preselected when the stored root path equals the external path, and row 0
			// otherwise. Both paths are passed to SaveAddressSelectListener.
			int defaultIndex = externalPath.equals(PrefsUtil.getStringPrefs(
					"root_file_path", ""))?1:0;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setSingleChoiceItems(R.array.file_save_address, defaultIndex, new SaveAddressSelectListener(this,phonePath,externalPath));
			builder.create().show();
		}
	}
	
	/**
	 * 存储URL切换
	 * */
	private void changeFileUrl(String targetURL, String oriURL) {
		// Moving files from the original path to the target path is done inside MoveStorageTask.
		new MoveStorageTask(this,oriURL,targetURL).execute();
	}

	/**
	 * 调整磁盘缓存的大小以及持久化
	 * @param delta 磁盘缓存的变化值
	 */
	private void adjustVolume(int delta) {
		// The budget changes in steps of RESERVE_SPACE (100 MiB). Example: with a 300 MiB budget
		// and 1024 MiB free, +100 MiB passes because 300 < 924, and 400 MiB is stored. A decrease
		// is refused once the budget is 100 MiB or less.
		long allocateSpace = PrefsUtil.getLongPrefs("zerom_disk_count",Config.DEFLAUT_ZEROM_SPACE);
		if (delta <= 0 && allocateSpace <= RESERVE_SPACE){
			CommonUtil.showToast(this,"为了观看流畅,请至少预留"+FileHelper.formatFileSize(allocateSpace),Toast.LENGTH_SHORT);
			return;
		}else if(delta>=0 && allocateSpace >= FileHelper.getAvailableDiskCount() - RESERVE_SPACE){
			CommonUtil.showToast(this,"为了保障手机运行流畅,请保障手机剩余空间",Toast.LENGTH_SHORT);
			return;
		}else{

			// Analytics records the old and new budgets in MiB, using integer division.
			Analytics.getInstance().event("esetting", "type:c0s", "dfrom:" + allocateSpace / 1024 / 1024,
					"dto:" + (allocateSpace + delta) / 1024 / 1024);

			// Only the preference changes here. Cached files are trimmed later, in onDestroy, if
			// the budget shrank.
			PrefsUtil.saveLongPrefs("zerom_disk_count", allocateSpace + delta);
			updateSpaceInfo();
		}
	}

	/**
	 * 清理离线视频
	 */
	private void clearZeromCache() {
		//0流量视频
		List<ZeromVideo> zeromVideos = DaoManager.getDao(ZeromVideoDao.class).getDownloadedList(true);
		//离线视频
		List<OfflineVideo> invisibleVideos = DaoManager.getDao(OfflineVideoDao.class).getDownloadVideos();

		// When neither DAO lists any downloaded video, the offline directory is deleted at once
		// without asking, which also removes files neither DAO tracks.
		if (CommonUtil.isEmpty(zeromVideos) && CommonUtil.isEmpty(invisibleVideos)) {
			//有可能离线视频文件没被统计到,需要进行删除
			FileHelper.delete(FileHelper.getOfflineDir());
			CommonUtil.showToast(this, "已经清空啦",Toast.LENGTH_SHORT);
			return;
		}

		DialogBuilder dialog = new DialogBuilder(this);
		dialog.setMessage("确定清空离线的视频吗?");
		dialog.setCancelable(true);
		dialog.setRightButton("清空",
		new ClearZeromConfirmListener(this,zeromVideos));
		dialog.setLeftButton(getString(R.string.action_cancel), null);
		dialog.create().show();
	}

	/**
	 * 是否支持JellyBean
	 * */
	public static boolean isJellyBeanSupported(){
		return CommonUtil.hasJellyBean();
	}

	@Override
	public void onChanged(View v, boolean checkState) {
		// Each switch change persists its flag and logs an analytics event with the value 1 or 0.
		// Only the auto-cache switch also starts or stops the download service.
		if (v == sv_auto_zerom) {
			PrefsUtil.saveBooleanPrefs("flag_auto_save_next",checkState);
			updateZeromService(checkState);
			Analytics.getInstance().event("esetting", "type:caz", "dto:" + (checkState ? 1 : 0));
		} else if (v == sv_auto_play) {
			PrefsUtil.saveBooleanPrefs("flag_auto_play_next", checkState);
			Analytics.getInstance().event("esetting", "type:autop", "dto" + (checkState ? 1 : 0));
		} else if (v == sv_offlineNotice) {
			PrefsUtil.saveBooleanPrefs("flag_keep_down_notice", checkState);
			Analytics.getInstance().event("esetting", "type:setip", "dto:" + (checkState ? 1 : 0));
		} else if (v == sv_auto_rotate) {
			PrefsUtil.saveBooleanPrefs("flag_pre_auto_rotate", checkState);
			Analytics.getInstance().event("esetting", "type:spin", "dto:" + (checkState ? 1 : 0));
		}
	}

}
