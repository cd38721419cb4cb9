/*
 * Click handler that starts a load on a ScrollOverListView and swaps the footer text for its
 * loading indicator.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

public class RefreshClickListener
    implements android.view.View.OnClickListener
{
    final ScrollOverListView listView;

    public RefreshClickListener(ScrollOverListView view)
    {
        listView = view;
    }

    public void onClick(View view)
    {
        // It acts only when no load is running and a pull listener exists, so repeated clicks
        // don't trigger overlapping refreshes.
        if (!ScrollOverListView.isLoading(listView) && ScrollOverListView.getPullListener(listView) != null)
        {
            // The loading flag is set before onRefresh is called.
            ScrollOverListView.setLoading(listView, true);
            ScrollOverListView.getFooterText(listView).setVisibility(4);
            ScrollOverListView.getFooterLoading(listView).setVisibility(0);
            ScrollOverListView.getPullListener(listView).onRefresh();
        }
    }
}
