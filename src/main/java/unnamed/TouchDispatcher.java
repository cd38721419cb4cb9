/*
 * Touch listener that forwards each event to every OnTouchListener registered on a
 * ScrollOverListView. It never consumes the event itself, so the list's normal touch handling
 * still runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

import java.util.Iterator;

public class TouchDispatcher
    implements android.view.View.OnTouchListener
{

    final ScrollOverListView listView;

    private TouchDispatcher(ScrollOverListView view)
    {
        listView = view;
    }

    public TouchDispatcher(ScrollOverListView view, RefreshRunnable marker)
    {
        this(view);
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        if (!CommonUtil.isEmpty(ScrollOverListView.getTouchListeners(listView)))
        {
            OnTouchListener listener;
            // The update clause calls onTouch after the body fetches each listener, so listeners
            // receive the event in iteration order and their return values are ignored.
            for (Iterator iterator = ScrollOverListView.getTouchListeners(listView).iterator(); iterator.hasNext(); listener.onTouch(view, event))
            {
                listener = (OnTouchListener)iterator.next();
            }

        }
        // Returning false leaves the event unconsumed, whatever the forwarded listeners returned.
        return false;
    }
}
