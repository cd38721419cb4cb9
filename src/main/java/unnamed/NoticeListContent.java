/*
 * Holds the parsed notice list response: Gson fills the exposed videos and topics lists, which
 * PullNoticeRequest then reads.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.lib.data.DataContent;
import com.belvilor.android.framework.store.model.ScanVideo;
import com.belvilor.android.framework.store.model.Topic;

import java.util.ArrayList;

class NoticeListContent extends DataContent {
    @Expose
    public ArrayList<ScanVideo> videos;
    @Expose
    public ArrayList<Topic> topics;
}
