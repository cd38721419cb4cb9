/*
 * Runs the topic-like step of StartupTasks on a background thread. With null args it only calls
 * TopicLikeUtil.syncLikedTopics(true). With a split "tid=..." part, it posts a like for args[1].
 * When the response text contains "true", it syncs the liked topics, stores has_topic_liked so the
 * like is not sent again at startup, and reports EVENT_LLT.
 */
package unnamed;

import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;

class TopicLikeTask implements Runnable {

	final StartupTasks owner;
	final String[] args;
	
	TopicLikeTask(StartupTasks owner, String[] args) {
		this.owner = owner;
		this.args = args;
	}
	
	@Override
	public void run() {
		if (args == null) {
			TopicLikeUtil.syncLikedTopics(true);
			return;
		}
		// A part with nothing after "=", such as "tid", splits to one element, so nothing is sent.
		if (args.length< 2) {
			return;
		}
		String result = TopicLikeUtil.postLikeAction(1, args[1], 0, false);
		boolean success = false;
		// Success is a substring test: any non-null response containing "true" counts as success.
		if (!StringUtil.isNull(result) && result.contains("true")) {
			success =  true;
		}
		if (success) {
			TopicLikeUtil.syncLikedTopics(true);
			PrefsUtil.saveCommonBooleanPrefs("has_topic_liked", true);
			// The whole config string is reported, not just args[1], with commas replaced; for
			// example, "tid=a,b" becomes "tid=a~b".
			Analytics.getInstance().event(AppClientInfo.EVENT_LLT, "refer:"+AppClientInfo.EVENT_PLAUNCH, "tids:"+Config.DEFAULT_TOPICIDS.replaceAll("[\\,]", "~"));
		}
	}
	
}
