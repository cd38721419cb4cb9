/*
 * Recycler adapter base for Video rows that adds optional context fields and a helper that saves
 * an LdwEvent for a shown video.
 */
package unnamed;

import android.content.Context;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.LdwEventDao;
import com.belvilor.android.framework.store.model.LdwEvent;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;

public abstract class VideoRecyclerAdapter extends BaseRecyclerAdapter<Video> {
    protected Video video;
    public String referCid;
    public String query;
    protected String referWid;

    public VideoRecyclerAdapter(Context context, String refer) {
        super(context, refer);
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public void setReferWid(String referWid) {
        this.referWid = referWid;
    }

    /**
     * Copies referCid, query and referWid into the event as they stand at call time. rseq is set
     * only when the context is a BaseActivity; otherwise it keeps LdwEvent's default. A null video
     * throws before anything is saved.
     */
    protected void saveLdwEvent(Video video, String refer, String source, int position) {
        LdwEvent ldwEvent = new LdwEvent(video.wid, refer, video.ctag, video.hashCode(), source);
        ldwEvent.position = position;
        ldwEvent.referCid = this.referCid;
        ldwEvent.query = this.query;
        ldwEvent.referWid = this.referWid;
        if (context instanceof BaseActivity) {
            ldwEvent.rseq = ((BaseActivity) context).getReferSeq();
        }
        DaoManager.getDao(LdwEventDao.class).save(ldwEvent);
    }
}
