/*
 * Entry points for two per-playlist server flags: show-in-update (type "0") and pinned (type "1").
 * The show-in-update paths first show a confirm dialog, whose positive button sends the change
 * through ConfirmSetInUpdateListener or CancelSetInUpdateListener. Pinning sends immediately and
 * then shows a notice, and unpinning just sends. Every path ends in submitStateChange, which
 * starts a PlaylistUpdateRequest that shows a result toast and calls the callback.
 */
package unnamed;

import android.content.Context;
import android.text.Html;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.vertical_yinghunzhiren.R;

public class PlaylistDialogs {
    public static final String TYPE_SHOW_IN_UPDATE = "0";
    public static final String TYPE_PINNED = "1";

    /**
     * set show in update
     */
    public static void showSetInUpdateDialog(Context context, final PlayList playList, final ShowInUpdateCallback callback) {
        DialogUtil.showAlertDialog(context, "", playList.type == 2 ? context.getString(R.string.top_set_show_in_update_title) : context.getString(R.string.set_show_in_update_title),
                context.getString(R.string.app_sure), new ConfirmSetInUpdateListener(context, playList, callback),
                context.getString(R.string.app_cancel), null);
    }

    /*
     * cancel show in update
     *
     */
    public static void showCancelInUpdateDialog(Context context, final PlayList playList, boolean fromSet, final ShowInUpdateCallback callback) {
        // The message is HTML. It holds a title, a hint line that names the list only when fromSet
        // is true, an inline icon, and, when fromSet is true, a small grey note.
        StringBuilder sb = new StringBuilder();
        if (playList.type == 2) {
            sb.append(context.getString(R.string.top_cancel_show_in_update_title));
        } else {
            sb.append(context.getString(R.string.cancel_show_in_update_title));
        }
        sb.append("<br />");
        // append tips
        if (fromSet) {
            if (playList.type == 2) {
                sb.append("(可在\"榜单\"中点击");
            } else {
                sb.append("(可在\"趣单\"中点击");
            }
        } else {
            sb.append("(可点击");
        }
        sb.append("\"");
        // The img source is the drawable's numeric resource id, which ResourceImageGetter turns
        // back into an int with Integer.parseInt.
        sb.append("<img src=\"" + R.drawable.ic_add_playlist_list + "\" />");
        sb.append("\"" + "恢复显示" + ")");
        sb.append("<br />");
        if (fromSet) {
            sb.append("<br />");
            sb.append("<font color='#cccccc'><small>刷新生效</small></font>");
        }
        DialogUtil.showAlertDialog(context, "", Html.fromHtml(sb.toString(),
                        new ResourceImageGetter(context), null), context.getString(R.string.app_sure),
                new CancelSetInUpdateListener(context, playList, callback), context.getString(R.string.app_cancel), null
        );
    }

    /**
     * set inPinned
     */
    public static void showPinnedDialog(Context context, final PlayList playList, final ShowInUpdateCallback callback) {
        // submit
        submitStateChange(context, TYPE_PINNED, true, playList, callback);
        // The request is started first, and this notice is shown right after without its result.
        // The dialog has only an acknowledge button.
        DialogUtil.showAlertDialog(context, context.getString(R.string.set_pinned_title),
                playList.type == 2 ? context.getString(R.string.top_pinned_tips) : context.getString(R.string.pinned_tips),
                "知道了", null, "", null);
    }

    /*
     * cancel pinned
     *
     */
    public static void cancelPinned(Context context, final PlayList playList, final ShowInUpdateCallback callback) {
        // submit
        submitStateChange(context, TYPE_PINNED, false, playList, callback);
    }

    static void submitStateChange(Context context, String type, boolean flag, PlayList playList, ShowInUpdateCallback callback) {
        new PlaylistUpdateRequest(type, flag, playList, context, callback).start(1);
    }
}
