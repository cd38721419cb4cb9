/*
 * Adapter for a fixed list of ten digit rows that never reads the backing items list: rows show 1
 * through 9, and the last row shows 0.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilor.android.vertical_yinghunzhiren.R;

public class NumberAdapter extends BaseListAdapter {

    public NumberAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return 10;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        // Uses the view-holder pattern: the TextView is looked up once when a row is inflated,
        // then cached in the view's tag for recycled rows.
        NumberHolder holder;
        if (itemView == null) {
            holder = new NumberHolder(this);
            itemView = LayoutInflater.from(context).inflate(R.layout.item_number_layer, null);
            holder.numberText = (TextView) itemView.findViewById(R.id.tv_number);
            itemView.setTag(holder);
        } else {
            holder = (NumberHolder) itemView.getTag();
        }
        // Example: position 9 equals getCount()-1 and shows "0", while position 0 shows "1" and
        // position 8 shows "9".
        if (position == getCount() - 1) {
            holder.numberText.setText("0");
        } else {
            holder.numberText.setText(String.valueOf(position + 1));
        }
        return itemView;
    }
}
