/*
 * Base RecyclerView holder that sends taps on its whole item view to an optional
 * OnItemClickListener along with the holder's position. Subclasses bind their child views once,
 * during construction, through initView.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvilor.android.framework.utils.ScreenUtil;

public abstract class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected Context context;
    private OnItemClickListener listener = null;

    public ClickableViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        itemView.setOnClickListener(this);
        // initView runs inside this constructor, before the subclass constructor body and its
        // field initializers, so those subclass fields are still unset when it runs.
        initView(itemView);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Without a listener the tap is ignored.
            listener.onItemClick(v, this.getPosition());
        }
    }

    public void setListener(OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    protected abstract void initView(View view);

    protected int getImageHeight() {
        // The shared screen width is filled lazily on first use, so every holder reads the same
        // cached value afterwards.
        if (ScreenUtil.WIDTH == 0) {
            ScreenUtil.setDisplay(context);
        }
        int margin = ScreenUtil.dip2px(context, 30.0F);
        // The 375:990 ratio is applied to the screen width less 30dp of margin, multiplying before
        // dividing to keep integer precision. Example: width 1080px with 30dp = 90px gives (1080 -
        // 90) * 375 / 990 = 375.
        int imageHeight = (ScreenUtil.WIDTH - margin) * 375 / 990;
        return imageHeight;
    }
}
