/*
 * Callback for a tapped item view and its adapter position.
 */
package unnamed;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
