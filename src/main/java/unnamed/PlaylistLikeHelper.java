/*
 * Starts like and unlike requests for a playlist after local checks, and stores a liked playlist
 * in the local database. Both request paths show an uncancelable progress dialog, send a
 * LikeRequest through sendLikeRequest, and log an analytics event. The listener objects they hand
 * over later dismiss that dialog, update the playlist and its stored copy, and notify the
 * LikeStateListener. LikePlaylistListener calls savePlaylist once the server confirms a like.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.lib.RequestListener;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.PlaylistDao;
import com.belvilor.android.framework.store.dao.ScanVideoDao;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.ScanVideo;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.SearchResultActivity;

// 微趣单相关类
public class PlaylistLikeHelper {

    /**
     * 喜欢趣单（歌单）
     *
     * @param context 上下文环境
     */
    public static void likePlaylist(Context context, PlayList playList, String fromPa, final LikeStateListener listener, String referCid) {

        // Checks run in this order: force-install exemption, then network, then already liked. A
        // request is sent only when all of them pass. The force-install branch casts the context
        // to BaseActivity.
        if (!ForceInstallManager.getInstance().isPlayListExempt(context, playList)) {
            if (context instanceof SearchResultActivity) {
                // From search results, the dialog gets 3 and the search keyword; anywhere else, it
                // gets 5 and the playlist name.
                ForceInstallManager.getInstance().showForceInstallDialog((BaseActivity) context, null, true, fromPa, 3, ((SearchResultActivity) context).getKeyword(), "lqd");
            } else {
                ForceInstallManager.getInstance().showForceInstallDialog((BaseActivity) context, null, true, fromPa, 5, playList.name, "lqd");
            }
        } else if (!NetworkUtil.isConnected(context)) {
            CommonUtil.showToast(context, R.string.net_error, 0);
        } else if (playList.liked) {
            CommonUtil.showToast(context, playList.type == 2 ? R.string.top_playlist_liked : R.string.playlist_liked, 0);
        } else {
            ProgressDialog progressDialog = ProgressDialogUtil.showUncancelableProgressRes(context, R.string.playlist_liking);
            progressDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.load_refresh_progress_big));

            sendLikeRequest("1", playList.id, new LikePlaylistListener(context, progressDialog, playList, listener));
            // The event is logged as soon as the request starts, not on success. A referCid that
            // StringUtil.isNull flags is sent as an empty string.
            Analytics.getInstance().event("lqd", "qdid:" + playList.id, "refer:" + fromPa, "referCid:" + (StringUtil.isNull(referCid) ? "" : referCid));
        }
    }


    /**
     * 取消喜欢
     *
     * @param context 上下文环境
     */
    public static void unlikePlaylist(Context context, PlayList playList, String fromPa, final LikeStateListener listener, String referCid) {
        // Unlike checks only the network and a null playlist. It does not check the force-install
        // rule or the current liked flag.
        if (!NetworkUtil.isConnected(context)) {
            CommonUtil.showToast(context, R.string.net_error, 0);
            return;
        }
        if (playList != null) {
            ProgressDialog progressDialog = ProgressDialogUtil.showUncancelableProgressRes(context, R.string.playlist_cancel_liking);
            progressDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.load_refresh_progress_big));

            sendLikeRequest("0", playList.id, new UnlikePlaylistListener(context, progressDialog, playList, listener));

            Analytics.getInstance().event("ulqd", "qdid:" + playList.id, "refer:" + fromPa, "referCid:" + (StringUtil.isNull(referCid) ? "" : referCid));
        }
    }

    /**
     * 关注的趣单存到本地，连同它带的视频(wids)
     */
    public static void savePlaylist(PlayList playList) {
        // Each non-null video is saved on its own, and its wid is joined with commas, so wids a
        // and b give "a,b". Null videos are skipped, and an empty video list leaves playList.wids
        // unchanged.
        if (!CommonUtil.isEmpty(playList.videos)) {
            StringBuilder wids = new StringBuilder();
            for (ScanVideo video : playList.videos) {
                if (video != null) {
                    DaoManager.getDao(ScanVideoDao.class).saveOrUpdate(video);
                    wids.append(wids.length() == 0 ? "" : ",").append(video.wid);
                }
            }
            playList.wids = wids.toString();
        }
        DaoManager.getDao(PlaylistDao.class).saveOrUpdate(playList);
    }

    static void sendLikeRequest(final String actionType, final String playlistId, final RequestListener listener) {
        new LikeRequest(actionType, playlistId, listener).start(1);
    }

}
