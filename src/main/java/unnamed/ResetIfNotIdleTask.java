/*
 * Runnable that resets a ScrollOverListView's state unless that state is 5.
 */
package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

public class ResetIfNotIdleTask implements Runnable
{
    final ScrollOverListView listView;

    public ResetIfNotIdleTask(ScrollOverListView view)
    {
        listView = view;
    }

    public void run()
    {
        // In state 5 the list is left as it is.
        if (ScrollOverListView.getState(listView) != 5)
        {
            ScrollOverListView.resetState(listView);
        }
    }
}
