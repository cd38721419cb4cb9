package unnamed;

import com.google.gson.reflect.TypeToken;
import com.belvilor.android.framework.store.model.PlayUrl;

import java.util.List;

/**
 * Gson type token for reading stored play URL JSON as List<PlayUrl>.
 */
class PlayUrlListToken extends TypeToken<List<PlayUrl>> {

}
