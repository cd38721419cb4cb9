/*
 * Dialog button handler for the cancel-show-in-update dialog. When pressed, it sends a
 * show-in-update change with flag false for the captured playlist and passes the callback on to
 * the request.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.belvilor.android.framework.store.model.PlayList;

final class CancelSetInUpdateListener implements DialogInterface.OnClickListener {
    final Context context;
    final PlayList playList;
    final ShowInUpdateCallback callback;

    CancelSetInUpdateListener(Context context, PlayList playList, ShowInUpdateCallback callback) {
        super();
        this.context = context;
        this.playList = playList;
        this.callback = callback;
    }

    /**
     * The button index is ignored, since PlaylistDialogs attaches this listener only to the
     * positive button.
     */
    public void onClick(DialogInterface dialog, int which) {
        PlaylistDialogs.submitStateChange(this.context, PlaylistDialogs.TYPE_SHOW_IN_UPDATE, false, this.playList, this
                .callback);
    }
}
