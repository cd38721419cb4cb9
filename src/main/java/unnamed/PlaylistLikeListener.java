/*
 * Handles the response to the playlist-like request that StartupTasks sends at startup. On HTTP
 * 200 it stores has_playlist_liked in the common prefs, so later startups skip the request. Any
 * other status leaves the flag unset, so the request is sent again on the next start.
 */
package unnamed;

import com.belvilor.android.framework.lib.RequestListener;
import com.belvilor.android.framework.utils.PrefsUtil;

class PlaylistLikeListener extends RequestListener {

	final StartupTasks owner;
	
	PlaylistLikeListener(StartupTasks owner) {
		this.owner = owner;
	}
	
	@Override
	public void onComplete(int statusCode, String responseStr) {
		if (statusCode == 200) {
			PrefsUtil.saveCommonBooleanPrefs("has_playlist_liked", true);
		}
	}

}
