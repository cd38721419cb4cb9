/*
 * Volley string request that posts the common parameters to the liked-qudan sync endpoint and only
 * logs the response or the error status.
 */
package unnamed;

import android.support.v4.util.ArrayMap;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.StringRequestWrapper;
import com.belvilor.android.framework.utils.LogUtil;

class LikeQudanSyncRequest extends StringRequestWrapper {

   final ForceInstallManager manager;

   LikeQudanSyncRequest(ForceInstallManager manager) {
      super();
      this.manager = manager;
   }

    @Override
    protected void onSuccess(Object o) {
        // The wrapper hands over the body as Object, and it is cast to String before logging.
        onResult((String) o);
    }

   protected void onResult(String s) {
      LogUtil.d("----res = " + s);
   }

   @Override
   protected ArrayMap<String, String> getPostParams() {
      ArrayMap<String, String> map = new ArrayMap();
      CommonParams.putCommonParams(map);
      return map;
   }

   @Override
   protected void onError(int status, VolleyError e) {
      LogUtil.d("----status = " + status);
   }

   /**
    * Auth failures are ignored.
    */
   @Override
   protected void onAuthFailure(int arg0) {

   }

   @Override
   protected String generalUrl() {
      return "http://videoapp.example/v4/user/verticalSyncUserLikeQudan.json";
   }

}
