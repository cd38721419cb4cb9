/*
 * Runs one-time startup work driven by Config.DEFAULT_TOPICIDS, a "|"-separated string of
 * key=value parts such as "tid=...", "pid=..." and "launch=...". Topic likes run on a background
 * thread via TopicLikeTask, and playlist likes go through PlaylistLikeHelper with
 * PlaylistLikeListener. A launch value either posts message 104 to the given Handler or opens a
 * search result screen. Each action is guarded by a boolean in the common prefs. The launch flag
 * is set here, the playlist flag by PlaylistLikeListener and the topic flag by TopicLikeTask, so a
 * completed action does not repeat on later starts.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.ui.SearchResultActivity;

public class StartupTasks {

	private static final String KEY_TOPIC_LIKED = "has_topic_liked";
	private static final String KEY_PLAYLIST_LIKED = "has_playlist_liked";
	private static final String KEY_QUERY_LAUNCHED = "has_query_launched";
	
	private static final String VALUE_1 = "1";
	private static final String VALUE_2 = "2";
	private static final String VALUE_3 = "3";
	
	public static void start() {
		// With no handler, the launch step is skipped, because it requires msgHandler to be
		// non-null.
		start(null);
	}
	
	public static void start(Handler msgHandler) {
		StartupTasks tasks = new StartupTasks();
		
		boolean topicLiked = PrefsUtil.getCommonBooleanPrefs(KEY_TOPIC_LIKED, false);
		// When topics are already liked, the config is incomplete, or the topic name starts with
		// neither "general_video" nor the current profile, likeTopics(null) is called.
		// TopicLikeTask treats null as "only sync the liked topics" and posts no like.
		if (topicLiked || StringUtil.isNull(Config.DEFAULT_TOPICIDS) 
				|| StringUtil.isNull(Config.DEFAULT_TOPICNAME) 
				|| (!Config.DEFAULT_TOPICNAME.startsWith("general_video") && !Config.DEFAULT_TOPICNAME.startsWith(PrefsUtil.getProfile()))) {
			tasks.likeTopics(null);
		}
		if (StringUtil.isNull(Config.DEFAULT_TOPICIDS)) {
			return;
		}
		// Splits on a literal "|". Example: "tid=a,b|pid=c|launch=2" gives tids ["tid","a,b"],
		// pids ["pid","c"] and launch ["launch","2"]. A later part with the same key replaces an
		// earlier one.
		String[] parts = Config.DEFAULT_TOPICIDS.split("[\\|]");
		if (CommonUtil.isEmpty(parts)) {
			return;
		}
		String[] tids = null;
		String[] pids = null;
		String[] launch = null;
		for (String s : parts) {
			if (s.startsWith("tid=")) {
				tids = s.split("=");
			} else if (s.startsWith("pid=")) {
				pids = s.split("=");
			} else if (s.startsWith("launch=")) {
				launch = s.split("=");
			}
		}
		topicLiked = PrefsUtil.getCommonBooleanPrefs(KEY_TOPIC_LIKED, false);
		if (!topicLiked && !CommonUtil.isEmpty(tids)) {
			tasks.likeTopics(tids);
		}
		boolean playlistLiked = PrefsUtil.getCommonBooleanPrefs(KEY_PLAYLIST_LIKED, false);
		if (!playlistLiked && !CommonUtil.isEmpty(pids)) {
			tasks.likePlaylists(pids);
		}
		boolean launchHasQuery = PrefsUtil.getCommonBooleanPrefs(KEY_QUERY_LAUNCHED, false);
		// The launch step runs only if the launch flag is unset, the launch part has a value after
		// "=", and a handler was given.
		if (!launchHasQuery && launch != null && launch.length > 1 && msgHandler != null) {
			if (VALUE_1.equals(launch[1])) {
				// Values "1", "2" and "3" map to (arg1, arg2) pairs of (0,0), (0,1) and (1,-1),
				// each posted with what 104 after a 50 ms delay.
				msgHandler.sendMessageDelayed(msgHandler.obtainMessage(104, 0, 0), 50);
			} else if (VALUE_2.equals(launch[1])) {
				msgHandler.sendMessageDelayed(msgHandler.obtainMessage(104, 0, 1), 50);
			} else if (VALUE_3.equals(launch[1])) {
				msgHandler.sendMessageDelayed(msgHandler.obtainMessage(104, 1, -1), 50);
			} else {
				// Any other value is treated as search text and opened on the top activity. If
				// there is no top activity or it is finishing, nothing opens.
				Activity act = WaquApplication.getInstance().getTopActivity();
				if (act != null && !act.isFinishing()) {
					SearchResultActivity.startResult(act, launch[1], AppClientInfo.EVENT_PHOME, 8);
				}
			}
			// The flag is set whichever branch ran, even when no screen was opened, so the launch
			// value is acted on at most once.
			PrefsUtil.saveCommonBooleanPrefs(KEY_QUERY_LAUNCHED, true);
		}
	}
	
	private void likePlaylists(String[] pids) {
		if (pids.length >= 2) {
			// Commas in the value become semicolons; for example, "c,d" is sent as "c;d". A "pid"
			// part without a value is ignored.
			String playlistIds = pids[1].replaceAll("[\\,]", ";");
			PlaylistLikeHelper.sendLikeRequest(VALUE_1, playlistIds, new PlaylistLikeListener(this));
		}
	}

	private void likeTopics(String[] tids) {
		// Each call starts a separate thread, so the topic work never blocks start().
		new Thread(new TopicLikeTask(this, tids)).start();
	}
	
}
