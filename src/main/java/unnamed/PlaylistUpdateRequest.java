/*
 * Sends one POST that sets or clears a playlist flag chosen by actionType: "0" for show-in-update
 * and "1" for pinned. A JSON reply with success true gives a success toast, copies the flag onto
 * the matching PlayList field, and calls the callback. An empty body, a false or missing success,
 * invalid JSON, a network error and an auth failure each give only a failure toast. The local
 * PlayList changes only after the server agrees.
 */
package unnamed;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.StringRequestWrapper;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.ui.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class PlaylistUpdateRequest extends StringRequestWrapper {
    final String actionType;
    final boolean flag;
    final PlayList playList;
    final Context context;
    final ShowInUpdateCallback callback;

    PlaylistUpdateRequest(String actionType, boolean flag, PlayList playList, Context context, ShowInUpdateCallback callback) {
        super();
        this.actionType = actionType;
        this.flag = flag;
        this.playList = playList;
        this.context = context;
        this.callback = callback;
    }

    protected void onSuccess(Object result) {
        this.handleResponse((String) result);
    }

    protected String generalUrl() {
        return "http://api.example/v4/user/qudanFlag.json";
    }

    protected ArrayMap<String, String> getPostParams() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("type", this.actionType);
        // The flag is sent as the text "true" or "false".
        params.put("flag", String.valueOf(this.flag));
        params.put("qdid", this.playList.id);
        CommonParams.putCommonParams(params);
        return params;
    }

    protected void onAuthFailure(int code) {
        this.showResultToast(false);
    }

    protected void onError(int code, VolleyError error) {
        this.showResultToast(false);
    }

    private void showResultToast(boolean success) {
        // Show-in-update shows a toast for both outcomes. On success, it also sends message 105 to
        // MainActivity's handler when MainActivity is the bottom activity.
        if ("0".equals(this.actionType)) {
            if (this.flag) {
                CommonUtil.showToast(this.context, success ? R.string.set_show_in_update_success : R.string
                        .set_show_in_update_fail, 0);
            } else {
                CommonUtil.showToast(this.context,
                        success ? R.string.cancel_show_in_update_success : R.string.cancel_show_in_update_fail,
                        0);
            }
            if (success && (WaquApplication.getInstance().getBottomActivity() instanceof MainActivity)) {
                MainActivity.getHandler((MainActivity) WaquApplication.getInstance().getBottomActivity()).sendEmptyMessage(105);
            }
        } else if ("1".equals(this.actionType)) {
            // Setting a pin shows a toast only on failure, because showPinnedDialog shows its own
            // notice for that case. Clearing a pin shows a toast either way.
            if (this.flag) {
                if (!success) {
                    CommonUtil.showToast(this.context, R.string.set_pinned_fail, 0);
                }
            } else {
                CommonUtil.showToast(this.context,
                        success ? R.string.cancel_pinned_success : R.string.cancel_pinned_fail, 0);
            }
        }
    }

    /**
     * Maps the action type to the field it mirrors: inSubFlow for "0" and isPinned for "1". Any
     * other type changes nothing.
     */
    private void applyLocalState(boolean value) {
        if ("0".equals(this.actionType)) {
            this.playList.inSubFlow = value;
        } else if ("1".equals(this.actionType)) {
            this.playList.isPinned = value;
        }
    }

    protected void handleResponse(String response) {
        if (StringUtil.isNull(response)) {
            this.showResultToast(false);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // A missing success key reads as false, so such a reply counts as a failure.
            if (json.optBoolean("success")) {
                this.showResultToast(true);
                this.applyLocalState(this.flag);

                if (this.callback != null) {
                    // The callback is chosen by flag alone, so a successful pin or unpin also
                    // calls onSetInUpdate or onCancelInUpdate.
                    if (this.flag) {
                        this.callback.onSetInUpdate();
                    } else {
                        this.callback.onCancelInUpdate();
                    }
                }
            } else {
                this.showResultToast(false);
            }
        } catch (JSONException e) {
            this.showResultToast(false);
            LogUtil.e(e);
        }
    }
}
