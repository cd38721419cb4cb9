/*
 * Runnable that sets a ScrollOverListView's state to 3 when it runs, so the change can be posted.
 */
package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

public class StateThreeTask implements Runnable
{
    final ScrollOverListView listView;

    public StateThreeTask(ScrollOverListView view)
    {
        listView = view;
    }

    public void run()
    {
        ScrollOverListView.setState(listView, 3);
    }
}
