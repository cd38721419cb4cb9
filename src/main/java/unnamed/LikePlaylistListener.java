/*
 * Receives the outcome of a playlist like request sent by PlaylistLikeHelper.likePlaylist. It
 * closes the progress dialog. On a 200 reply whose body contains "true", it marks the playlist
 * liked, stores it with its videos, tells the main screen and broadcast receivers to refresh, and
 * notifies the optional LikeStateListener. Every other outcome shows a failure toast. Toast texts
 * use the top-list wording when playList.type equals 2.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.belvilor.android.framework.lib.RequestListener;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.ui.MainActivity;

final class LikePlaylistListener extends RequestListener {
    final Context context;
    final ProgressDialog dialog;
    final PlayList playList;
    final LikeStateListener listener;

    LikePlaylistListener(Context context, ProgressDialog dialog, PlayList playList, LikeStateListener listener) {
        super();
        this.context = context;
        this.dialog = dialog;
        this.playList = playList;
        this.listener = listener;
    }

    public void onComplete(int code, String response) {
        // The context is cast to Activity, so it must be one. The dialog is left alone when the
        // activity is finishing.
        if (!((Activity) this.context).isFinishing()) {
            this.dialog.dismiss();
        }
        // LikeRequest reports errors and auth failures with a null body, so those land in the
        // outer failure branch.
        if ((code == 200) && (!StringUtil.isNull(response))) {
            // This is a plain substring test on the raw body, not a JSON parse.
            if (response.contains("true")) {
                this.playList.liked = true;
                // Liking clears pinning and turns show-in-update on before the playlist is saved.
                this.playList.isPinned = false;
                this.playList.inSubFlow = true;
                PlaylistLikeHelper.savePlaylist(this.playList);
                CommonUtil.showToast(this.context, this.playList.type == 2 ? R.string.top_playlist_like_success : R.string.playlist_like_success, 0);
                Activity home = WaquApplication.getInstance().getBottomActivity();
                if (home instanceof MainActivity) {
                    // Message 105 is the same one sent after an unlike and after a successful
                    // show-in-update change.
                    MainActivity.getHandler((MainActivity) home).sendEmptyMessage(105);
                }
                Intent intent = new Intent("action_playlist_update");
                this.context.sendBroadcast(intent);
                if (this.listener != null) {
                    this.listener.onLiked();
                }
            } else {
                CommonUtil.showToast(this.context, this.playList.type == 2 ? R.string.top_playlist_like_fail : R.string.playlist_like_fail, 0);
            }
        } else {
            CommonUtil.showToast(this.context, this.playList.type == 2 ? R.string.top_playlist_like_fail : R.string.playlist_like_fail, 0);
        }
    }
}
