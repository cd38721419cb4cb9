/*
 * Exports data for the companion package into a hidden .waqu folder on external storage.
 * writeRecommLaunchVideo stores one tilde-separated record for the video to open.
 * writeRecommHistory stores up to 30 history videos with their topics as JSON, at most once,
 * guarded by a pref flag and an _imported marker file. Both write a Java-serialized String through
 * writeObjectToFile, so a reader must deserialize the data rather than read it as plain text.
 * Nothing is written when external storage is not mounted.
 */
package unnamed;

import android.os.Environment;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 将唤起视频与播放历史序列化写入外部存储的隐藏目录，供预装包读取
 */
public class RecommHistoryWriter {

    /**
     * Shared writer, created on the first getInstance call.
     */
    private static RecommHistoryWriter instance;

    private RecommHistoryWriter() {
    }

    public static RecommHistoryWriter getInstance() {
        if (instance == null) {
            instance = new RecommHistoryWriter();
        }
        return instance;
    }

    public void writeRecommLaunchVideo(Video video) {
        // A null video or unmounted storage writes nothing.
        if (video != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".waqu";
            File dirFile = new File(dir);
            // The missing folder is created first. If that fails, the file creation below throws
            // and the catch logs it.
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            try {
                File file = new File(dir, "recomm_launch_video");
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Layout is wid~qudan~profile~package, using the qudan id if there is one and the
                // playlist otherwise. For example, wid "v1" with no qudan and playlist "p9" gives
                // "v1~p9~" followed by the profile, "~" and the package name.
                StringBuilder sb = new StringBuilder().append(video.wid)
                        .append("~");
                sb.append(video.qudan == null ? video.playlist : video.qudan.id)
                        .append("~")
                        .append(PrefsUtil.getProfile())
                        .append("~")
                        .append(WaquApplication.getInstance().getPackageName());
                // Each call overwrites the previous record.
                writeObjectToFile(file, sb.toString());
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

    /**
     * 写出播放过的视频及频道数据
     */
    public void writeRecommHistory() {
        // The pref flag is set only after a successful export. Once set, history is never exported
        // again, while a failed write leaves the flag unset so a later call retries.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                PrefsUtil.getCommonBooleanPrefs("app_force_recomm_his", false)) {
            return;
        }
        HisVideoDao hisDao = DaoManager.getDao(HisVideoDao.class);
        // Takes at most 30 rows from the history table.
        List<HisVideo> historyVideos = hisDao.getVideos(30);
        if (CommonUtil.isEmpty(historyVideos)) {
            return;
        }

        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".waqu";
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        try {
            // 已导入过则不再写recomm_history_videos文件
            File fileImported = new File(dir, "recomm_history_videos" + "_imported");
            // An existing _imported marker ends the export before the flag is set.
            if (fileImported.exists()) {
                return;
            }

            File file = new File(dir, "recomm_history_videos");
            if (!file.exists()) {
                file.createNewFile();
            }
            JSONObject videosObj = new JSONObject();
            videosObj.put("profile", PrefsUtil.getProfile());
            for (HisVideo historyVideo : historyVideos) {
                // Derives topicids from the comma-separated cid and parses the stored URL JSON
                // strings into lists, so they serialize as structured fields. Only the objects in
                // this list are changed.
                if (StringUtil.isNotNull(historyVideo.cid)) {
                    historyVideo.topicids = historyVideo.cid.split(",");
                }
                historyVideo.setUrls(JsonUtil.fromJson(historyVideo.getPlayUrls(),
                        new PlayUrlListToken().getType()));
                historyVideo.setDownloadUrls(JsonUtil.fromJson(historyVideo.getDownloadUrlStr(),
                        new DownloadUrlListToken().getType()));
            }
            videosObj.put("videos", new JSONArray(JsonUtil.toJson(historyVideos)));
            // 根据视频关联的频道，取出频道数据
            TopicDao topicDao = DaoManager.getDao(TopicDao.class);
            // Fetches the topics whose cid is in the set of each video's first cid.
            List<Topic> topics = topicDao.getAllInValue(Topic.class, "cid", collectTopicIds(historyVideos));
            videosObj.put("topics", new JSONArray(JsonUtil.toJson(topics)));
            // 序列化写入文件
            writeObjectToFile(file, videosObj.toString());
            // Reached only when the write has succeeded.
            PrefsUtil.saveCommonBooleanPrefs("app_force_recomm_his", true);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    private HashSet<String> collectTopicIds(List<HisVideo> historyVideos) {
        HashSet<String> topicIds = new HashSet<String>();
        for (HisVideo historyVideo : historyVideos) {
            // Keeps the part before the first comma: "12,34" gives "12", "12" stays "12", and a
            // null or empty cid adds "" to the set.
            String cid = StringUtil.isNull(historyVideo.cid) ? "" : historyVideo.cid.substring(0,
                    (historyVideo.cid.contains(",")) ? historyVideo.cid.indexOf(",") : historyVideo.cid.length());
            topicIds.add(cid);
        }
        return topicIds;
    }

    private void writeObjectToFile(File file, Object obj) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        // Writes obj through Java object serialization, so a String is stored with a serialization
        // header rather than as plain text. The file is truncated first.
        ObjectOutputStream objOut = new ObjectOutputStream(out);
        objOut.writeObject(obj);
        objOut.flush();
        objOut.close();
    }
}
