/*
 * Runnable that sets a ScrollOverListView's state to 2 when it runs, so the change can be posted.
 */
package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

public class StateTwoTask implements Runnable
{
    final ScrollOverListView listView;

    public StateTwoTask(ScrollOverListView view)
    {
        listView = view;
    }

    public void run()
    {
        ScrollOverListView.setState(listView, 2);
    }
}
