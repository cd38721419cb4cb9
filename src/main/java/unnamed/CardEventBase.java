/*
 * Writes client behaviour records. Each log method builds one event for a video, playlist or
 * album, copies the shared referral fields onto it, and saves it through the matching DAO from
 * DaoManager. Subclass cards set context and call these methods from getView. context must be a
 * BaseActivity, because every method casts it to read the refer sequence; any other Context fails
 * with a ClassCastException.
 */
package unnamed;

import android.content.Context;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.LAbwEventDao;
import com.belvilor.android.framework.store.dao.LPlwEventDao;
import com.belvilor.android.framework.store.dao.LdwEventDao;
import com.belvilor.android.framework.store.model.Album;
import com.belvilor.android.framework.store.model.LAbwEvent;
import com.belvilor.android.framework.store.model.LPlwEvent;
import com.belvilor.android.framework.store.model.LdwEvent;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;

/**
 * @description 记录客户端行为
 */
public class CardEventBase{
    protected Context context;

    /**
     * The referral fields are public and are copied into each event at log time, so a value set
     * later does not reach events already saved.
     */
    public String referWid;//来源视频wid
    public String query;
    public String referCid;

    protected void logVideoEvent(Video video,String cid,String stat,int position){
        // The model's hashCode goes into the event alongside the video's wid, the cid, the ctag
        // and the caller's stat string.
        LdwEvent event = new LdwEvent(video.wid,cid,video.ctag,video.hashCode(),stat);
        event.position = position;
        event.referCid=referCid;
        event.query = query;
        event.referWid  = referWid;
        event.rseq=((BaseActivity)context).getReferSeq();
        DaoManager.getDao(LdwEventDao.class).save(event);
    }

    protected void logPlaylistEvent(PlayList playList,String stat,int position){
        LPlwEvent event = new LPlwEvent(playList.id,playList.hashCode(),stat);
        event.position = position;
        event.referCid = referCid;
        event.query = query;
        event.referWid = referWid;
        event.syb = playList.update_count;
        // A playlist without a topic records an empty cid rather than null.
        event.cid = playList.getTopic()==null?"":playList.getTopic().cid;
        event.ctag = playList.ctag;
        event.rseq = ((BaseActivity)context).getReferSeq();
        // wids holds only the first video's wid, and is empty when the list is empty or its first
        // entry is null.
        event.wids = CommonUtil.isEmpty(playList.videos)?"":playList.videos.get(0)==null?"":playList.videos.get(0).wid;
        DaoManager.getDao(LPlwEventDao.class).save(event);
    }

    protected void logAlbumEvent(Album album,String stat,int position){
        LAbwEvent event = new LAbwEvent(album.id,album.hashCode(),stat);
        event.isUserMake = album.isUserMake;
        event.position = position;
        event.referCid = referCid;
        event.query = query;
        event.referWid = referWid;
        event.ctag = album.ctag;
        event.cid = album.getTopic()==null?"":album.getTopic().cid;
        event.rseq = ((BaseActivity)context).getReferSeq();
        // Unlike the playlist case, an empty album video list stores null here.
        event.wids = CommonUtil.isEmpty(album.videos)?null:album.videos.get(0).wid;
        DaoManager.getDao(LAbwEventDao.class).save(event);
    }
}
