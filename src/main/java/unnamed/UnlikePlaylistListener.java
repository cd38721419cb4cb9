/*
 * Receives the outcome of a playlist unlike request sent by PlaylistLikeHelper.unlikePlaylist. It
 * dismisses the progress dialog. On a 200 reply whose body contains "true", it clears the liked,
 * pinned and show-in-update fields, deletes the stored playlist row, tells the main screen,
 * notifies the LikeStateListener and shows a success toast. Any other outcome, including the
 * null-body errors that LikeRequest reports, shows a failure toast.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.belvilor.android.framework.exception.IllegalUserException;
import com.belvilor.android.framework.lib.RequestListener;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.PlaylistDao;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.ui.MainActivity;

final class UnlikePlaylistListener extends RequestListener {
    final Context context;
    final ProgressDialog dialog;
    final PlayList playList;
    final LikeStateListener listener;

    UnlikePlaylistListener(Context context, ProgressDialog dialog, PlayList playList, LikeStateListener listener) {
        super();
        this.context = context;
        this.dialog = dialog;
        this.playList = playList;
        this.listener = listener;
    }

    public void onComplete(int code, String response) {
        // Requires an Activity context, and the dialog is not dismissed once that activity is
        // finishing.
        if (!((Activity) this.context).isFinishing()) {
            this.dialog.dismiss();
        }
        if ((code == 200) && (!StringUtil.isNull(response))) {
            if (response.contains("true")) {
                try {
                    // An IllegalUserException from getUserInfo is only logged, and the unlike
                    // still proceeds.
                    Session session = Session.getInstance();
                    session.getUserInfo();
                } catch (IllegalUserException e) {
                    LogUtil.e(e);
                }

                this.playList.liked = false;
                this.playList.isPinned = false;
                this.playList.inSubFlow = false;
                // The stored row is deleted by playlist id rather than saved with the cleared
                // flags. The in-memory object keeps the cleared values for the caller.
                DaoManager.getDao(PlaylistDao.class).deleteByKey(this.playList.id);
                Activity home = WaquApplication.getInstance().getBottomActivity();
                if (home instanceof MainActivity) {
                    MainActivity.getHandler((MainActivity) home).sendEmptyMessage(105);
                }
                // Unlike the like path, this notifies the listener before the toast and sends no
                // action_playlist_update broadcast.
                if (this.listener != null) {
                    this.listener.onUnliked();
                }
                CommonUtil.showToast(this.context, R.string.playlist_cancel_success, 0);
            } else {
                CommonUtil.showToast(this.context, R.string.playlist_cancel_fail, 0);
            }
        } else {
            CommonUtil.showToast(this.context, R.string.playlist_cancel_fail, 0);
        }
    }
}
