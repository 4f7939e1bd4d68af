/*
 * A RecyclerView adapter that holds its rows in one list and sends the matching change
 * notification for each edit. setItems replaces the whole list and redraws everything; addData,
 * removeItem and updateItem change one row and report only that position. Subclasses create and
 * bind the view holders.
 */
package app.core.common.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items; subclasses create and bind the rows.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Never null: setItems swaps a null argument for an empty list.
     */
    private List<T> data = new ArrayList<>();

    public List<T> getData() {
        return data;
    }

    public List<T> getItems() {
        return getData();
    }

    public void setItems(List<T> items) {
        // The given list is kept as is, not copied, so later changes the caller makes to it are
        // only shown after a notify call.
        data = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    public void setNewData(List<T> items) {
        setItems(items);
    }

    public void addData(T item) {
        data.add(item);
        // The new item is last, so its position is size - 1; with one item already present it is
        // inserted at 1.
        notifyItemInserted(data.size() - 1);
    }

    public void removeItem(T item) {
        // indexOf matches by equals and takes the first match, so only one of several equal items
        // is removed or replaced.
        int index = data.indexOf(item);
        if (index >= 0) {
            data.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void updateItem(T item) {
        int index = data.indexOf(item);
        if (index >= 0) {
            data.set(index, item);
            notifyItemChanged(index);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
