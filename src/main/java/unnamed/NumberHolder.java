/*
 * Caches a row's number TextView so NumberAdapter can rebind recycled rows.
 */
package unnamed;

import android.widget.TextView;

class NumberHolder {
    public TextView numberText;
    final NumberAdapter adapter;

    NumberHolder(NumberAdapter adapter) {
        this.adapter = adapter;
    }
}
