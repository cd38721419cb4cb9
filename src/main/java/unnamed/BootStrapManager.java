/*
 * Starts the bootstrap request and keeps a running merge of the returned actions for each action
 * type. loadBootStrap hands this manager and the caller's Handler to a BootStrapRequest, which on
 * success calls one of the four merge methods for each action. Each merge method reads the action
 * last stored under its own preference key, folds it into the new one and writes the result back,
 * so stored counts and titles accumulate across responses.
 */
package unnamed;

import android.os.Handler;

import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.BootStrapContent;

import java.util.ArrayList;

public class BootStrapManager {
	/**
	 * The handler is passed through untouched; the request sends it a message after merging, so
	 * the caller learns when the stored actions are up to date.
	 */
	public void loadBootStrap(Handler handler) {
		BootStrapRequest request = new BootStrapRequest(this, handler);
		request.start(1, BootStrapContent.class);
	}

	/**
	 * Mutates the given action in place: its count becomes incoming plus stored, and the stored
	 * titles are appended after the incoming ones. Example: stored count 3 with titles [A] and
	 * incoming count 2 with titles [B] saves count 5 with titles [B, A]. With nothing stored, the
	 * incoming action is saved as is.
	 */
	void mergePlActions(BootStrapContent.Action action) {
		String json = PrefsUtil.getCommonStringPrefs("flag_bootstrap_general_pl", "");
		if (StringUtil.isNotNull(json)) {
			BootStrapContent.Action preAction = JsonUtil.fromJson(json, BootStrapContent.Action.class);
			action.count += preAction.count;
			if (action.titles == null) action.titles = new ArrayList<>();
			if (preAction.titles != null) action.titles.addAll(preAction.titles);
		}
		PrefsUtil.saveCommonStringPrefs("flag_bootstrap_general_pl", JsonUtil.toJson(action));
	}

	/**
	 * Same merge as mergePlActions, kept under a separate key so album actions total
	 * independently.
	 */
	final void mergeAlbumActions(BootStrapContent.Action action) {
		String json = PrefsUtil.getCommonStringPrefs("flag_bootstrap_general_album", "");
		if (StringUtil.isNotNull(json)) {
			BootStrapContent.Action preAction = JsonUtil.fromJson(json, BootStrapContent.Action.class);
			action.count += preAction.count;
			if (action.titles == null) action.titles = new ArrayList<>();
			if (preAction.titles != null) action.titles.addAll(preAction.titles);
		}
		PrefsUtil.saveCommonStringPrefs("flag_bootstrap_general_album", JsonUtil.toJson(action));
	}

	final void mergeOfflinePlActions(BootStrapContent.Action action) {
		String json = PrefsUtil.getCommonStringPrefs("flag_bootstrap_general_offline_pl", "");
		if (StringUtil.isNotNull(json)) {
			BootStrapContent.Action preAction = JsonUtil.fromJson(json, BootStrapContent.Action.class);
			action.count += preAction.count;
			if (action.titles == null) action.titles = new ArrayList<>();
			if (preAction.titles != null) action.titles.addAll(preAction.titles);
		}
		PrefsUtil.saveCommonStringPrefs("flag_bootstrap_general_offline_pl", JsonUtil.toJson(action));
	}

	final void mergeOfflineAlbumActions(BootStrapContent.Action action) {
		String json = PrefsUtil.getCommonStringPrefs("flag_bootstrap_general_offline_album", "");
		if (StringUtil.isNotNull(json)) {
			BootStrapContent.Action preAction = JsonUtil.fromJson(json, BootStrapContent.Action.class);
			action.count += preAction.count;
			if (action.titles == null) action.titles = new ArrayList<>();
			if (preAction.titles != null) action.titles.addAll(preAction.titles);
		}
		PrefsUtil.saveCommonStringPrefs("flag_bootstrap_general_offline_album", JsonUtil.toJson(action));
	}
}
