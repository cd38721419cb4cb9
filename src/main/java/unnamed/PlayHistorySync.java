/*
 * Keeps the server's play history in step with the local HisVideo table. Adds and updates are
 * encoded as semicolon-terminated records and sent with action 1. Deletes send wid lists with
 * action 0. Every sync goes through syncPlayHistory(String, String), which sends nothing for a
 * missing or sid user, while the local DAO changes still happen.
 */
package unnamed;

import com.belvilor.android.framework.exception.IllegalUserException;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlayHistorySync {

   /**
    * Action codes read by SyncPlayHistoryRequest, which treats "0" as delete and any other value
    * as add.
    */
   private static final String ADD_ACTION = "1";
   private static final String DELETE_ACTION = "0";

   public static void updatePlayHistory(HisVideo hisVideo) {
      StringBuilder str = new StringBuilder();
      appendRecord(str, hisVideo);
      // The server request is started before the local row is updated. The DAO update runs even
      // when no request is sent.
      syncPlayHistory(str.toString(), ADD_ACTION);
      DaoManager.getDao(HisVideoDao.class).update(hisVideo);
   }

   /**
    * 网络连接后把本地的播放历史同步到服务端
    */
   public static void syncPlayHistory() {
      List<HisVideo> videos = DaoManager.getDao(HisVideoDao.class).getVideos();
      if (videos == null || videos.isEmpty()) {
         return;
      }
      StringBuilder str = new StringBuilder();
      for (HisVideo hisVideo : videos) {
         appendRecord(str, hisVideo);
      }
      syncPlayHistory(str.toString(), ADD_ACTION);
   }

   private static void appendRecord(StringBuilder str, HisVideo hisVideo) {
      // Record layout is wid:playlist:cid:msec:updateTime. For example, wid "v1" with no playlist,
      // cid "7", msec 1500 and update time 99 gives "v1::7:1500:99;". A null playlist or topic cid
      // becomes an empty field.
      str.append(hisVideo.wid)
              .append(":")
              .append(StringUtil.isNull(hisVideo.playlist) ? "" : hisVideo.playlist)
              .append(":")
              .append(hisVideo.getTopic() != null && !StringUtil.isNull(hisVideo.getTopic().cid) ?
                      hisVideo.getTopic().cid : "")
              .append(":")
              .append(hisVideo.msec)
              .append(":")
              .append(hisVideo.getUpdateTime())
              .append(";");
   }

   public static void deletePlayHistory(HisVideo hisVideo) {
      // A single wid keeps its trailing separator, unlike in deletePlayHistories.
      String str = hisVideo.wid + ";";
      syncPlayHistory(str, DELETE_ACTION);
      DaoManager.getDao(HisVideoDao.class).delete(hisVideo);
   }

   public static void deletePlayHistories(Collection<Object> videos) {
      if (videos != null && !videos.isEmpty()) {
         StringBuilder str = new StringBuilder();
         List<String> wids = new ArrayList<String>();
         for (Object object : videos) {
            // Elements must be Video instances; anything else throws ClassCastException.
            Video video = (Video) object;
            str.append(video.wid)
                    .append(";");
            wids.add(video.wid);
         }
         // Drops the last separator, so wids "a" and "b" are sent as "a;b".
         str.deleteCharAt(str.length() - 1);
         syncPlayHistory(str.toString(), DELETE_ACTION);
         DaoManager.getDao(HisVideoDao.class).deleteIds(wids, HisVideo.class);
         // Empties the caller's collection once the request and the local delete have been issued.
         videos.clear();
      }
   }

   /**
    * 登录用户同步播放历史到服务端
    *
    * @param hisVideoInfo records
    * @param action       1 保存，0 删除
    */
   public static void syncPlayHistory(String hisVideoInfo, String action) {
      UserInfo userInfo = null;
      try {
         userInfo = Session.getInstance().getUserInfo();
      } catch (IllegalUserException e) {
         LogUtil.e(e);
      }
      // An IllegalUserException leaves userInfo null, so that case is handled the same as having
      // no user.
      if (userInfo == null || userInfo.isSidUser()) {
         return;
      }
      SyncPlayHistoryRequest request = new SyncPlayHistoryRequest(action, hisVideoInfo);
      request.start(1);
   }
}
