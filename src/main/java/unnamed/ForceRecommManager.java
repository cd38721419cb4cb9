package unnamed;

import android.os.Environment;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.dao.PlaylistDao;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

/**
 * 与预装包互通数据：把收藏视频、频道、趣单、播放历史写成记录文件交给预装包，导入对方写好的记录文件
 */
public class ForceRecommManager {

    private static ForceRecommManager instance;

    private ForceRecommManager() {
    }

    public static synchronized ForceRecommManager getInstance() {
        if (instance == null) {
            instance = new ForceRecommManager();
        }
        return instance;
    }

    /**
     * 预装包已安装时才互通数据
     */
    public boolean isForceRecommEnabled() {
        return ForceInstallHelper.isForceAppInstalled(WaquApplication.getInstance(), false);
    }

    public String recordKeepVideo(KeepVideo video) {
        return writeRecord("keep_video_" + video.wid, video);
    }

    public String recordTopic(Topic topic) {
        return writeRecord("topic_" + topic.cid, topic);
    }

    public String recordPlayList(PlayList playList) {
        return writeRecord("playlist_" + playList.id, playList);
    }

    public String recordHisVideo(HisVideo video) {
        return writeRecord("his_video_" + video.wid, video);
    }

    public void importKeepVideos(String fileName) {
        KeepVideo video = readRecord(fileName, KeepVideo.class);
        if (video != null) {
            DaoManager.getDao(KeepVideoDao.class).saveOrUpdate(video);
        }
    }

    public void importTopics(String fileName) {
        Topic topic = readRecord(fileName, Topic.class);
        if (topic != null) {
            DaoManager.getDao(TopicDao.class).saveOrUpdate(topic);
        }
    }

    public void importPlayLists(String fileName) {
        PlayList playList = readRecord(fileName, PlayList.class);
        if (playList != null) {
            DaoManager.getDao(PlaylistDao.class).saveOrUpdate(playList);
        }
    }

    public void importHisVideos(String fileName) {
        HisVideo video = readRecord(fileName, HisVideo.class);
        if (video != null) {
            DaoManager.getDao(HisVideoDao.class).saveOrUpdate(video);
        }
    }

    /**
     * 记录写入外部存储的隐藏目录，返回文件全路径
     */
    private String writeRecord(String name, Object record) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".waqu"
                + File.separator + "forcerecomm");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(JsonUtil.toJson(record));
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e(e);
            return null;
        }
    }

    /**
     * 读出记录并删除文件
     */
    private <T> T readRecord(String fileName, Class<T> clazz) {
        File file = new File(fileName);
        if (!file.exists()) {
            return null;
        }
        T record = null;
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!String.class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName());
                    }
                    return super.resolveClass(desc);
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    throw new InvalidClassException("proxy");
                }
            };
            record = JsonUtil.fromJson((String) in.readObject(), clazz);
            in.close();
        } catch (Exception e) {
            LogUtil.e(e);
        }
        file.delete();
        return record;
    }
}
