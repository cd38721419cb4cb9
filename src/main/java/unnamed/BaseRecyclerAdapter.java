/*
 * Generic RecyclerView adapter holding a List<T> of rows plus a refer string for subclasses.
 * onCreateViewHolder delegates to createHolder, which asks the subclass for an item view, then
 * asks for a ClickableViewHolder around it, and passes it the current OnItemClickListener.
 * setHolderListener therefore has to be called before holders are created for the listener to
 * reach them. The item mutators do not notify the adapter, so callers must.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.android.framework.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected List<T> items;
    protected RecyclerView recyclerView;
    protected Context context;
    protected String refer;
    /**
     * Handed to each new holder in createHolder. It is null if setHolderListener was never called.
     */
    protected OnItemClickListener holderListener;

    public BaseRecyclerAdapter(Context context, String refer) {
        this.context = context;
        this.refer = refer;
        items = new ArrayList<T>();
    }

    /**
     * Unlike BaseListAdapter.setItems, this clears the current list first unless the same instance
     * is passed in, then replaces the list only when the new one is non-empty. Example: an empty
     * argument leaves the old instance in place, now empty; passing the current list back keeps
     * its rows.
     */
    public void setItems(List<T> items) {
        if (this.items != null && this.items != items) {
            this.items.clear();
        }
        if (!CommonUtil.isEmpty(items)) {
            this.items = items;
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public List<T> getItems() {
        return items;
    }

    public void addItem(int index, T data) {
        if (data != null) {
            items.add(index, data);
        }
    }

    public void addItems(List<? extends T> items) {
        if (CommonUtil.isEmpty(items)) {
            return;
        }
        this.items.addAll(items);
    }


    public void clearItems() {
        if (getItemCount() == 0) {
            return;
        }
        items.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ClickableViewHolder createHolder(ViewGroup parent, int viewType) {
        // createItemView gets neither the parent nor the type, so one view factory serves all
        // types; only newHolder sees viewType.
        View contentView = createItemView();
        ClickableViewHolder holder = newHolder(contentView, viewType);
        holder.setListener(holderListener);
        return holder;
    }

    protected abstract ClickableViewHolder newHolder(View itemView, int viewType);

    protected abstract View createItemView();

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setHolderListener(OnItemClickListener holderListener) {
        this.holderListener = holderListener;
    }
}
