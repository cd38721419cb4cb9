/*
 * Renders each AppInfo in the inherited list as a row that shows the app's icon drawable and
 * label.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.AppInfo;
import com.belvilor.android.vertical_yinghunzhiren.R;

/**
 * 应用列表
 */
public class AppListAdapter extends BaseListAdapter<AppInfo> {

    public AppListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        // The passed-in itemView is overwritten, so every call inflates a new row and then fills
        // it from the item at this position.
        itemView = LayoutInflater.from(context).inflate(R.layout.list_item_apps, null);
        ImageView icon = (ImageView) itemView.findViewById(R.id.img_icon);
        icon.setImageDrawable(items.get(position).icon);
        TextView name = (TextView) itemView.findViewById(R.id.tv_name);
        name.setText(items.get(position).label);
        return itemView;
    }
}
