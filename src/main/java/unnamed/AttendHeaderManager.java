/*
 * Drives paged loading of the attend video list shown in a play page's header. loadVideo starts
 * the first fetch, onAction fetches the page before firstSeq and onDismiss fetches the page after
 * lastSeq. AttendVideoRequest sets the shared loading flag, writes both cursors from each response
 * and clears the flag, so paging calls are skipped while a fetch is pending.
 */
package unnamed;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.vertical_yinghunzhiren.content.AttendVideoContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;

public class AttendHeaderManager extends PlayHeaderManager {

    Video video;
    String firstSeq;
    String lastSeq;

    public AttendHeaderManager(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadVideo(Video video) {
        this.video = video;
        AttendVideoRequest request = new AttendVideoRequest(this, PlayHeaderManager.LOAD_INITIAL);
        request.start(AttendVideoContent.class);
    }

    @Override
    public void onAction() {
        // Skipped once firstSeq is "-1" or while a request from this manager is pending; lastSeq
        // plays the same role in onDismiss.
        if (!"-1".equals(firstSeq) && !loading) {
            AttendVideoRequest request = new AttendVideoRequest(this, PlayHeaderManager.LOAD_PREVIOUS);
            request.start(AttendVideoContent.class);
        }
    }

    @Override
    public void onDismiss() {
        if (!"-1".equals(lastSeq) && !loading) {
            AttendVideoRequest request = new AttendVideoRequest(this, PlayHeaderManager.LOAD_NEXT);
            request.start(AttendVideoContent.class);
        }
    }
}
