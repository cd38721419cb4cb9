/*
 * Delivers loaded header content to the shared static header view on the handler's thread. A
 * LOAD_INITIAL message carries an AbstractPlayCardContent, which is set on the view before the
 * header is shown; other codes are ignored, and content is dropped when no view exists.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.belvilor.android.vertical_yinghunzhiren.content.AbstractPlayCardContent;

class HeaderHandler extends Handler {
    final PlayHeaderManager owner;

    HeaderHandler(PlayHeaderManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case PlayHeaderManager.LOAD_INITIAL:
                if (PlayHeaderManager.headerView != null) {
                    AbstractPlayCardContent content = (AbstractPlayCardContent) msg.obj;
                    PlayHeaderManager.headerView.setContent(content);
                    PlayHeaderManager.headerView.showHeader();
                }
                break;

            default:
                break;
        }
    }
}
