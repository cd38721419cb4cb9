/*
 * Gson type token for a map from strings to string lists, used to parse the suggestion response.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class SuggestTypeToken extends TypeToken<Map<String, List<String>>> {

   final SearchSuggestRequest owner;

   SuggestTypeToken(SearchSuggestRequest searchsuggestrequest) {
      super();
      owner = searchsuggestrequest;
   }
}
