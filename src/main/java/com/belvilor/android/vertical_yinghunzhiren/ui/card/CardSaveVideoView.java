/*
 * Row in the kept-video list that also manages offline download. renderItem loads the KeepVideo
 * record by wid and shows its metadata. It shows an edit checkbox that follows the activity's
 * editing mode and selection set. It also sets a download icon and status text derived from the
 * file on disk, keepDownload and downloadStatus. Click listeners reach back through the static
 * helpers into toggleDownload. toggleDownload advances the record's state, saves it, drives
 * DownloadHelper and refreshes the adapter. The context must be a KeptBaseActivity.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.download.DownloadHelper;
import com.belvilor.android.framework.download.services.KeepDownloadService;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.ui.KeptBaseActivity;

import io.vov.vitamio.utils.StringUtils;

import unnamed.KeepVideoAdapter;
import unnamed.KeepVideoDeleter;
import unnamed.SaveDownloadClickListener;
import unnamed.SaveSelectClickListener;
import unnamed.SaveStatusClickListener;
import unnamed.TimeAgoUtil;

/**
 * 收藏 - item(包括离线视频).
 *
 */
public class CardSaveVideoView extends CardEditVideoItemView {
    /**
     * Assigned from context in renderItem, so it is null until a row with a video has been
     * rendered.
     */
    private KeptBaseActivity keptActivity;

    private KeepVideoAdapter keepVideoAdapter;

    /**
     * 供点击监听器访问所在的Activity.
     */
    public static KeptBaseActivity getKeptActivity(CardSaveVideoView view) {
        // Returns null if renderItem has not yet run with a video.
        return view.keptActivity;
    }

    /**
     * 供点击监听器切换下载状态.
     */
    public static void toggleDownload(CardSaveVideoView view, KeepVideo keepVideo) {
        // Gives the click listener classes access to the private state machine below.
        view.toggleDownload(keepVideo);
    }

    public CardSaveVideoView(Context context, String refer) {
        super(context, refer);
    }

    public CardSaveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardSaveVideoView(Context context, String refer, KeepVideoAdapter adapter) {
        super(context, refer);
        // The only constructor that sets keepVideoAdapter, which renderItem reads for downloading
        // rows and toggleDownload reads on every call.
        keepVideoAdapter = adapter;
    }

    @Override
    protected void renderItem() {
        if (null != video) {
            keptActivity = (KeptBaseActivity) context;
            // The stored record is looked up by wid; when none exists the row is left as it was.
            KeepVideo keepVideo = DaoManager.getDao(KeepVideoDao.class).getForEq(KeepVideo.class, "wid", video.wid);
            if (null != keepVideo) {
                ImageUtil.loadImage(keepVideo.imgUrl, thumbnailView);
                titleView.setText(keepVideo.title);
                durationView.setText(StringUtils.generateTime(keepVideo.duration * 1000L));
                // This format takes two values: filtered watch count and relative creation time.
                playCountView.setText(String.format(playCountFormat, CommonUtil.getFilterCount(video.watchCount),
                        TimeAgoUtil.formatTimeAgo(video.createTime)));
                editView.setVisibility(keptActivity.editing ? View.VISIBLE: View.GONE);
                Topic topic = keepVideo.getTopic();
                if (null == topic) {
                    topicView.setVisibility(View.GONE);
                    topicImageView.setVisibility(View.GONE);
                } else {
                    topicView.setVisibility(View.VISIBLE);
                    topicImageView.setVisibility(View.VISIBLE);
                    topicView.setText(topic.name);
                    ImageUtil.loadImage(String.format("http://img.videoapp.example/topics/icon/%s.jpg", topic.cid), topicImageView, R.drawable.topic_default);
                }

                boolean showDownIcon = false;
                // A file already on disk overrides the record's status and shows a delete icon
                // with the file size.
                if (FileHelper.downloadVideo(keepVideo.wid)) {
                    ImageUtil.loadImage(R.drawable.ic_download_del, downloadIcon);
                    downloadStatusView.setText(context.getString(R.string.video_delete_file, FileHelper.formatFileSize(FileHelper.getVideoLength(keepVideo.wid))));
                }else{
                    // Order matters: keepDownload 1 wins over any downloadStatus, then status 1
                    // (downloading), 2 (paused) and 4 (failed) are checked before keepDownload 0.
                    // Example: keepDownload 2 with status 0 matches none of these and shows as
                    // waiting.
                    if (keepVideo.keepDownload == 1) {
                        ImageUtil.loadImage(R.drawable.ic_offline_keep, downloadIcon);
                        downloadStatusView.setText(R.string.video_alear_delete);
                    } else if (keepVideo.downloadStatus == 1) {
                        showDownIcon = true;
                        ImageUtil.loadImage(R.drawable.ic_download_pause, downloadIcon);
                        downloadStatusView.setText(R.string.video_downing);
                        // The progress updater is bound to this row's position so it can update
                        // the status text while downloading.
                        if (keepVideoAdapter.progressUpdater != null) {
                            keepVideoAdapter.progressUpdater.bind(position, downloadStatusView, keepVideo);
                        }
                    } else if (keepVideo.downloadStatus == 2) {
                        ImageUtil.loadImage(R.drawable.ic_offline_keep, downloadIcon);
                        downloadStatusView.setText(R.string.video_download_pause);
                    } else if (keepVideo.downloadStatus == 4) {
                        ImageUtil.loadImage(R.drawable.ic_download_resume, downloadIcon);
                        downloadStatusView.setText(R.string.video_download_failed);
                    } else if (keepVideo.keepDownload == 0) {
                        ImageUtil.loadImage(R.drawable.ic_offline_keep, downloadIcon);
                        downloadStatusView.setText(R.string.action_download);
                    } else {
                        ImageUtil.loadImage(R.drawable.ic_download_waiting, downloadIcon);
                        downloadStatusView.setText(R.string.video_wait_down);
                    }
                }

                // The spin animation runs only while downloading. It is cleared otherwise so a
                // reused row stops spinning.
                if(showDownIcon){
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_animation);
                    LinearInterpolator lir = new LinearInterpolator();
                    animation.setInterpolator(lir);
                    downloadingAnimView.setImageResource(R.drawable.ic_offline_ani);
                    downloadingAnimView.setVisibility(View.VISIBLE);
                    downloadingAnimView.setAnimation(animation);
                }else{
                    downloadingAnimView.setAnimation(null);
                    downloadingAnimView.setVisibility(View.GONE);
                }

                downloadIcon.setOnClickListener(new SaveDownloadClickListener(this, keepVideo));
                downloadStatusView.setOnClickListener(new SaveStatusClickListener(this, keepVideo));
                // Selection is decided by the activity's selectedItems containing this record.
                if(keptActivity.selectedItems.contains(keepVideo)){
                    ImageUtil.loadImage(R.drawable.ic_selected, editImageView);
                }else{
                    ImageUtil.loadImage(R.drawable.ic_unselected, editImageView);
                }
                editView.setOnClickListener(new SaveSelectClickListener(this, keepVideo));
                saveVideoEvent(video, topic == null ? "" : topic.cid, pageName, position);
            }
        }
    }

    /**
     * 下载开始 暂停 恢复 删除.
     */
    private void toggleDownload(KeepVideo keepVideo) {
        if (null != keepVideo) {
            // An existing file is deleted through KeepVideoDeleter and logged, with no status
            // change here.
            if (FileHelper.downloadVideo(keepVideo.wid)) {
                KeepVideoDeleter.delete(keptActivity, keepVideo, keepVideoAdapter);
                Analytics.getInstance().event("delfile", "wids:" + keepVideo.wid, "refer:" + pageName, "type:1");
            } else if (keepVideo.keepDownload == 1 || keepVideo.keepDownload == 0) {
                if (keepVideo.keepDownload == 0) {
                    Analytics.getInstance().event("likv", "wid:" + keepVideo.wid, "refer:" + pageName, "type:2");
                }
                keepVideo.keepDownload = 2;
                keepVideo.downloadStatus = 0;
                keepVideo.seqEvent = System.currentTimeMillis();
                DaoManager.getDao(KeepVideoDao.class).update(keepVideo);
                DownloadHelper.getInstance().download(keepVideo);
            } else if (keepVideo.keepDownload == 2 && keepVideo.downloadStatus == 0) {//开始下载
                //下载服务运行中时不处理
                if (WaquApplication.isRuningService(context, KeepDownloadService.class.getName())) {
                    // While the download service runs, the tap does nothing and the adapter is not
                    // refreshed.
                    return;
                }
                keepVideo.downloadStatus = 1;
                DownloadHelper.getInstance().download(keepVideo);
                DaoManager.getDao(KeepVideoDao.class).update(keepVideo);
            } else if (keepVideo.downloadStatus == 1) {//暂停下载
                // The paused status is saved before DownloadHelper is told to pause.
                keepVideo.downloadStatus = 2;
                DaoManager.getDao(KeepVideoDao.class).update(keepVideo);
                DownloadHelper.getInstance().pause(keepVideo);
            } else if (keepVideo.downloadStatus == 2 || keepVideo.downloadStatus == 4 || keepVideo.downloadStatus == 0) {//恢复下载
                // A failed download with three or more tries gets a new seqEvent timestamp before
                // resuming.
                if (keepVideo.downloadStatus == 4 && keepVideo.tryCount >= 3) {
                    keepVideo.seqEvent = System.currentTimeMillis();
                }
                if (WaquApplication.isRuningService(context, KeepDownloadService.class.getName())) {
                    return;
                }
                // Same start sequence as the branch above: mark downloading, hand to
                // DownloadHelper, then save.
                keepVideo.downloadStatus = 1;
                DownloadHelper.getInstance().download(keepVideo);
                DaoManager.getDao(KeepVideoDao.class).update(keepVideo);
            }
            // Refreshes every row so icons and texts reflect the new state.
            keepVideoAdapter.notifyDataSetChanged();
        }
    }
}
