/*
 * Generic ListView adapter that keeps its rows in a List<T>, which subclasses read in getView,
 * while callers replace, append, insert or clear that list through these helpers. None of the
 * mutators calls notifyDataSetChanged, so callers must call it after they change the data. The
 * list starts as an empty ArrayList, and getCount treats a null list as zero rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.belvilor.android.framework.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * listview适配器基类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    /**
     * setItems can put the caller's own list instance here, so later adds and clears also change
     * that caller's list.
     */
    protected List<T> items;
    protected AbsListView listView;
    protected Context context;
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items == null ? 0 : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids move when rows are inserted or removed.
        return i;
    }

    /**
     * A non-empty list replaces the reference outright. When CommonUtil.isEmpty reports the
     * argument empty, the current list is cleared in place and kept instead.
     */
    public void setItems(List<T> items) {
        if (!CommonUtil.isEmpty(items)) {
            this.items = items;
        } else if (this.items != null) {
            this.items.clear();
        }
    }

    public void setItemArray(T[] items) {
        // Copies the array into a new ArrayList sized to its length, so setItems receives a
        // growable list. A null array throws NullPointerException at items.length.
        ArrayList<T> array = new ArrayList<T>(items.length);
        Collections.addAll(array, items);
        setItems(array);
    }

    public void setListView(AbsListView listView) {
        this.listView = listView;
    }

    public AbsListView getListView() {
        return listView;
    }

    public List<T> getItems() {
        return items;
    }

    public List<T> getList() {
        return items;
    }

    /**
     * Null data is ignored. The index must lie in 0..getCount(), or List.add throws.
     */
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

    public void insertItems(int index, List<T> items) {
        if (CommonUtil.isEmpty(items)) {
            return;
        }
        this.items.addAll(index, items);
    }

    @Override
    public abstract View getView(int i, View itemView, ViewGroup viewGroup);

    /**
     * Returns early when getCount reports zero, which also covers a null list.
     */
    public void clearItems() {
        if (getCount() == 0) {
            return;
        }
        items.clear();
    }
}
