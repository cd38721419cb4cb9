package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.belvilor.android.framework.download.VideoExpireder;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.OfflineVideoDao;
import com.belvilor.android.framework.store.model.OfflineVideo;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.vertical_yinghunzhiren.ui.SettingsActivity;

import java.util.List;

/**
 * 确认清空离线视频：删除0流量视频和离线视频的记录与文件
 */
public class ClearZeromConfirmListener implements DialogInterface.OnClickListener {

	final SettingsActivity activity;
	private final List<ZeromVideo> zeromVideos;

	public ClearZeromConfirmListener(SettingsActivity activity, List<ZeromVideo> zeromVideos) {
		this.activity = activity;
		this.zeromVideos = zeromVideos;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		for (ZeromVideo video : zeromVideos) {
			VideoExpireder.getInstance().delete(video);
		}
		OfflineVideoDao offlineVideoDao = DaoManager.getDao(OfflineVideoDao.class);
		for (OfflineVideo video : offlineVideoDao.getDownloadVideos()) {
			offlineVideoDao.delete(video);
			FileHelper.deleteVideoForDir(video.wid, FileHelper.getOfflineDir());
		}
		SettingsActivity.setSettingsChange(activity, true);
		SettingsActivity.refreshSpaceInfo(activity);
		CommonUtil.showToast(activity, "已经清空啦", Toast.LENGTH_SHORT);
	}
}
