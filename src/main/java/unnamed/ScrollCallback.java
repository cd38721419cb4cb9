/*
 * Single-method callback that receives an AbsListView and three int scroll values.
 */
package unnamed;

import android.widget.AbsListView;

public interface ScrollCallback
{
    public abstract void onScroll(AbsListView abslistview, int i, int j, int k);
}
