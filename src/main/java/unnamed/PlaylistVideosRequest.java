/*
 * Fetches one page of up to ten playlist videos for a PlaylistHeaderManager. generalUrl derives
 * the start offset from the load type and the owner's positions. Each response is stored on the
 * owner and its topics saved; a non-empty page widens the owner's loaded range and is posted to
 * the owner's handler. Every completion path clears the loading flag set in the constructor.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.PlaylistVideosContent;

class PlaylistVideosRequest extends GsonRequestWrapper {

    final PlaylistHeaderManager owner;
    private int loadType;
    /**
     * Wid of the video to locate; paging requests pass an empty string, which makes needLocate
     * false.
     */
    private String videoWid;

    PlaylistVideosRequest(PlaylistHeaderManager owner, int loadType, String videoWid) {
        this.owner = owner;
        this.loadType = loadType;
        this.videoWid = videoWid;
        owner.loading = true;
    }

    @Override
    protected String generalUrl() {
        int pageSize = 10;
        CommonRequestParams params = new CommonRequestParams();
        params.addParam("qdid", owner.video.playlist);
        params.addParam("size", 10);
        if (loadType == PlayHeaderManager.LOAD_INITIAL) {
            params.addParam("start", "");
        } else if (loadType == PlayHeaderManager.LOAD_PREVIOUS) {
            // The previous page starts ten items earlier, floored at 0: startPos 25 gives 15,
            // startPos 4 gives 0.
            params.addParam("start", Math.max(0, owner.startPos - 10));
        } else {
            // The next page starts at lastPos, e.g. 30, or at one page size while lastPos is still
            // 0.
            params.addParam("start", owner.lastPos != 0 ? owner.lastPos : pageSize);
        }
        params.addParam("wid", videoWid);
        params.addParam("fTitle", "true");
        params.addParam("posByHistory", "false");
        params.addParam("isMakeQudan", "false");
        params.addParam("ignoreMakeQudan", "true");
        return ApiUrls.buildUrl(params.getParams(), "http://video.example/v4/qudan/videos.json");
    }

    @Override
    protected void onAuthFailure(int stateCode) {
        owner.loading = false;
    }

    @Override
    protected void onSuccess(Object obj) {
        handleContent((PlaylistVideosContent) obj);
    }

    @Override
    protected void onError(int errorCode, VolleyError error) {
        owner.loading = false;
    }

    protected void handleContent(PlaylistVideosContent content) {
        // Kept on the owner even when null or empty; onDismiss reads its playlist total.
        owner.content = content;
        owner.loading = false;
        if (owner.content != null) {
            TopicDbSaver.saveTopics(owner.content.topics, false);
        }

        if (owner.content != null && !CommonUtil.isEmpty(owner.content.videos)) {
            owner.content.loadType = loadType;
            owner.content.needLocate = StringUtil.isNotNull(videoWid);
            if (loadType == PlayHeaderManager.LOAD_PREVIOUS) {
                // min and max only ever widen the loaded range: a previous page starting at 15
                // moves startPos from 25 to 15.
                owner.startPos = Math.min(owner.startPos, owner.content.start_pos);
            } else if (loadType == PlayHeaderManager.LOAD_NEXT) {
                // A last_pos of -1 in the response is stored as -1, which stops further next-page
                // loads.
                owner.lastPos = owner.content.last_pos != -1 ? Math.max(owner.lastPos, owner.content.last_pos) : -1;
            } else {
                owner.startPos = owner.content.start_pos;
                owner.lastPos = owner.content.last_pos;
            }
            // Posted with LOAD_INITIAL as the message code for every type; the real type is in
            // content.loadType.
            owner.handler.sendMessage(owner.handler.obtainMessage(PlayHeaderManager.LOAD_INITIAL, owner.content));
        }
    }
}
