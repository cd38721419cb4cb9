/*
 * Fetches one page of attend videos for an AttendHeaderManager and hands it to the header. The
 * constructor marks the owner as loading, and generalUrl builds the query from the owner's cursors
 * or, on the first load, from the current video. Every completion path clears the loading flag. A
 * non-empty result updates the cursors for its direction and is posted to the owner's handler for
 * display.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.AttendVideoContent;

class AttendVideoRequest extends GsonRequestWrapper {
    final AttendHeaderManager owner;
    //用于区分获取视频列表的类型(如页面初始化的视频数据/下一页数据/上一页数据)
    private int loadType;
    //是否需要播放当前视频并进行定位
    private boolean needLocate = false;


    AttendVideoRequest(AttendHeaderManager owner, int type) {
        this.owner = owner;
        this.loadType = type;
        // Only the initial load asks the header to locate the current video; previous and next
        // pages leave needLocate false.
        this.needLocate = (PlayHeaderManager.LOAD_INITIAL == loadType);
        // Set at construction, before start is called, so an onAction or onDismiss arriving in the
        // meantime is ignored.
        owner.loading = true;
    }

    @Override
    protected String generalUrl() {
        CommonRequestParams params = new CommonRequestParams();
        if (loadType == PlayHeaderManager.LOAD_PREVIOUS) {
            // LOAD_UP
            params.addParam("firstSeq", owner.firstSeq);
        } else if (loadType == PlayHeaderManager.LOAD_NEXT) {
            // LOAD_DOWN
            params.addParam("lastSeq", owner.lastSeq);
        } else {
            // LOAD_INITIAL
            params.addParam("requiredWid", owner.video.wid);
            params.addParam("flowSeq", owner.video.flowSeq);
        }
        return ApiUrls.buildUrl(params.getParams(), "http://video.example/v4/user/subscribedItemsInPlayer2.json");
    }

    @Override
    protected void onAuthFailure(int stateCode) {
        owner.loading = false;
    }

    @Override
    protected void onSuccess(Object obj) {
        AttendVideoContent content = (AttendVideoContent) obj;
        handleContent(content);
    }

    @Override
    protected void onError(int errorCode, VolleyError error) {
        owner.loading = false;
    }

    protected void handleContent(AttendVideoContent content) {
        owner.loading = false;
        // A null or empty page leaves both cursors unchanged and posts nothing to the handler.
        if (content != null && !CommonUtil.isEmpty(content.videos)) {
            content.loadType = loadType;
            content.needLocate = needLocate;
            if (loadType == PlayHeaderManager.LOAD_PREVIOUS) {
                owner.firstSeq = content.firstTimestamp;
            } else if (loadType == PlayHeaderManager.LOAD_NEXT) {
                owner.lastSeq = content.lastTimestamp;
            } else {
                owner.firstSeq = content.firstTimestamp;
                owner.lastSeq = content.lastTimestamp;
            }
            // The message code is LOAD_INITIAL for every load type, since HeaderHandler acts only
            // on that code; the real type travels in content.loadType.
            owner.handler.sendMessage(owner.handler.obtainMessage(PlayHeaderManager.LOAD_INITIAL, content));
        }
    }
}
