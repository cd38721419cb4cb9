/*
 * Runnable that jumps the list to its first item when it has scrolled past a threshold position.
 */
package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

public class ScrollToTopTask
    implements Runnable
{
    final ScrollOverListView listView;
    final int threshold;

    public ScrollToTopTask(ScrollOverListView view, int i)
    {
        listView = view;
        threshold = i;
    }

    public void run()
    {
        // With threshold 3, a first visible position of 5 selects item 0; positions 0 through 3
        // leave the list alone.
        if (listView.getFirstVisiblePosition() - threshold > 0)
        {
            listView.setSelection(0);
        }
    }
}
