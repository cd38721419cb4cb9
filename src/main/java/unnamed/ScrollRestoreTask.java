/*
 * Runnable that hides the header progress view, shows the arrow and restores the list to the
 * stored position.
 */
package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

public class ScrollRestoreTask implements Runnable
{
    final ScrollOverListView listView;
    final int position;

    public ScrollRestoreTask(ScrollOverListView view, int i)
    {
        listView = view;
        position = i;
    }

    public void run()
    {
        // 4 is View.INVISIBLE and 0 is View.VISIBLE.
        ScrollOverListView.getHeaderProgress(listView).setVisibility(4);
        ScrollOverListView.getHeaderArrow(listView).setVisibility(0);
        ScrollOverListView.restorePosition(listView, position);
    }
}
