/*
 * Gson type token for a map from string keys to lists of strings; it also holds the search
 * activity passed in.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.belvilor.android.vertical_yinghunzhiren.ui.SearchActivity;

import java.util.List;
import java.util.Map;

public class HotKeysTypeToken extends
        TypeToken<Map<String, List<String>>> {
	final SearchActivity activity;

	public HotKeysTypeToken(SearchActivity activity) {
		this.activity = activity;
	}

}
