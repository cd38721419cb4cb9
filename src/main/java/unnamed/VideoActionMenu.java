/*
 * Per-video menu whose items depend on type, on ForceInstallManager state and on the video's
 * class. A tap shares the video, opens a force-install dialog, unlikes the video's play list, or
 * deletes an offline file or history entry and drops the video from the adapter list; each tap
 * dismisses the menu. Items are chosen again on every show().
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.ZeromVideoDao;
import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseTabActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.BlutoothShareActivity;

public class VideoActionMenu extends ActionMenu implements View.OnClickListener {
	private Video video;
	private int position;
	/**
	 * Adapter whose item list loses the deleted video; null when the menu is built with a
	 * position.
	 */
	private BaseListAdapter listener;

	public VideoActionMenu(Context context, BaseListAdapter listener) {
		super(context);
		this.listener = listener;

		shareItem.setOnClickListener(this);
		deleteItem.setOnClickListener(this);
		keepItem.setOnClickListener(this);
		favorItem.setOnClickListener(this);
		unsaveItem.setOnClickListener(this);
	}

	public VideoActionMenu(Context context, int position) {
		super(context);
		this.position = position;

		shareItem.setOnClickListener(this);
		deleteItem.setOnClickListener(this);
		keepItem.setOnClickListener(this);
		favorItem.setOnClickListener(this);
		unsaveItem.setOnClickListener(this);
	}

	public void setListener(BaseListAdapter listener) {
		this.listener = listener;
	}

	public void setVideo(Video video) {
		this.video = video;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * refreshItems adds items to the container; removing them from visibleItems afterwards leaves
	 * them attached but GONE, because the handler reveals only listed items.
	 */
	public void prepareItems() {
		try {
			refreshItems();
			if ("plike".equals(type)) {
				// For "plike" the four items get these labels, and the delete item shows only
				// while force install is active.
				keepItem.setText("下载视频");
				deleteItem.setText("更新置顶并提醒");
				unsaveItem.setText("取消关注趣单");
				shareItem.setText("分享视频");
				if (!ForceInstallManager.getInstance().isForceInstallActive(context))
					visibleItems.remove(deleteItem);
			}
			// Keep and favor appear only while force install is active.
			if (!ForceInstallManager.getInstance().isForceInstallActive(context)) {
				visibleItems.remove(keepItem);
				visibleItems.remove(favorItem);
			}
			// For a type other than "plike", the container was cleared, so deleteItem has no
			// parent and is appended last; under "plike" it stays attached, so it is not added
			// twice.
			if ((video instanceof ZeromVideo || video instanceof HisVideo) && deleteItem.getParent() == null) {
				visibleItems.add(deleteItem);
				menuContainer.addView(deleteItem);
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == shareItem) {
			Topic topic = video.getTopic();
			// Inside a tab activity the share screen starts from its parent activity; both paths
			// pass an empty cid when the video has no topic.
			if (context instanceof BaseTabActivity) {
				BlutoothShareActivity.start(((BaseTabActivity) context).getParent(), video, type, topic == null ? "" : topic.cid, 1);
			} else {
				BlutoothShareActivity.start(context, video, type, topic == null ? "" : topic.cid, 1);
			}
		} else if (view == deleteItem) {
			if ("plike".equals(type)) {
				// context must be a BaseActivity for these dialogs.
				ForceInstallManager.getInstance().showForceInstallDialog((BaseActivity) context, null, true, type, 2, context.getString(R.string.app_name), "qd_tip_on");
			} else {
				deleteVideoFile();
			}
		} else if (view == keepItem) {
			ForceInstallManager.getInstance().showForceInstallDialog((BaseActivity) context, null, true, type, 2, context.getString(R.string.app_name), "likv2");
		} else if (view == favorItem) {
			ForceInstallManager.getInstance().showForceInstallDialog((BaseActivity) context, null, true, type, 2, context.getString(R.string.app_name), "likv1");
		} else if (view == unsaveItem) {
			// Without a play list, the tap only dismisses the menu.
			if (video.getPlayList() != null) {
				PlaylistLikeHelper.unlikePlaylist(context, video.getPlayList(), type, null, "");
			}
		}
		super.dismiss();
	}

	@Override
	public void show() {
		prepareItems();
		super.show();
	}

	private void deleteVideoFile() {
		// Only ZeromVideo sets a directory, so only it loses files; HisVideo removes its history
		// entry, and any other video just leaves the adapter list.
		String dir = "";
		if (video instanceof ZeromVideo) {
			dir = FileHelper.getOfflineDir();
			DaoManager.getDao(ZeromVideoDao.class).delete((ZeromVideo) video);
		} else if (video instanceof HisVideo) {
			PlayHistorySync.deletePlayHistory((HisVideo) video);
			dir = "";
		}
		if (!TextUtils.isEmpty(dir)) {
			FileHelper.deleteVideoForDir(video.wid, dir);
		}
		if (listener != null) {
			listener.getItems().remove(video);
			listener.notifyDataSetChanged();
		}
	}
}
