/*
 * RecyclerView adapter for DetailsRvItem rows shown in SuperTextView cells, either an image
 * background (type 0) or key text (type 1). Every bound row shares one click, focus and key
 * listener, and each one maps the view back to its adapter position and passes the event to every
 * registered OnAdapterItemListener. setItems replaces the data and posts a ScrollAndFocusTask that
 * scrolls to the selected row and activates it through ActivatePositionTask. recyclerView is read
 * but never assigned here, so the owner must set it before scrolling or events can work.
 */
package recycler;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.datas.DetailsRvItem;
import com.linklib.listeners.OnAdapterItemListener;
import com.newvod.dream.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.DetailsViewHolder> {


    /**
     * May be null; getItemCount and getItem treat that as an empty list.
     */
    public List<DetailsRvItem> items;
    public int lastPosition;
    public RecyclerView recyclerView;
    /**
     * OnAdapterItemListener entries; addListener keeps out nulls and duplicates.
     */
    public ArrayList<OnAdapterItemListener> listeners = new ArrayList<>();
    public int selectedPosition = 0; // default selection
    /**
     * Updated by ItemClickListener on every click, before the listeners are notified.
     */
    public int clickedPosition = 0;
    /**
     * View id of the option button whose list the row shows; -1 when none.
     */
    public int selectedOptionId = -1;
    /**
     * Row to activate and focus when focus comes back to the list.
     */
    public int focusPosition;

    public ItemClickListener clickListener = new ItemClickListener(this);
    public ItemFocusListener focusListener = new ItemFocusListener(this);
    public ItemKeyListener keyListener = new ItemKeyListener(this);

    public void addListener(OnAdapterItemListener onAdapterItemListener) {
        // Duplicates are ignored, so each listener is notified at most once per event.
        if (onAdapterItemListener == null || listeners == null || listeners.contains(onAdapterItemListener)) {
            return;
        }
        listeners.add(onAdapterItemListener);
    }

    public void delListener(OnAdapterItemListener onAdapterItemListener) {
        if (onAdapterItemListener == null || listeners == null) {
            return;
        }
        listeners.remove(onAdapterItemListener);
    }


    public static final class ItemKeyListener implements View.OnKeyListener {
        public DetailsAdapter adapter;

        public ItemKeyListener(DetailsAdapter adapter) {
            this.adapter = adapter;

        }

        public final boolean onKey(View view, int keyCode, KeyEvent event) {
            // Only key-down events are forwarded. Returning false always lets the view's default
            // key handling run as well.
            if (adapter != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Any exception, such as a null recyclerView or a failing listener, is swallowed,
                // and the listeners after it are not notified for this event.
                try {
                    // RecyclerView returns NO_POSITION (-1) when the view is not a current child,
                    // and that value is passed on to listeners as is.
                    int position = adapter.recyclerView.getChildAdapterPosition(view);
                    Iterator<OnAdapterItemListener> iterator = adapter.listeners.iterator();

                    while (iterator.hasNext()) {
                        OnAdapterItemListener listener = iterator.next();
                        listener.onItemKeyCode(view, keyCode, event, position);
                    }
                } catch (Exception exception) {
                    //ignore
                }
            }
            return false;
        }
    }


    public static final class ItemFocusListener implements View.OnFocusChangeListener {
        public DetailsAdapter adapter;

        public ItemFocusListener(DetailsAdapter adapter) {
            this.adapter = adapter;

        }

        public final void onFocusChange(View view, boolean hasFocus) {
            try {
                int position = adapter.recyclerView.getChildAdapterPosition(view);
                // Only gaining focus notifies listeners; losing focus is ignored.
                if (hasFocus) {
                    Iterator<OnAdapterItemListener> iterator = adapter.listeners.iterator();
                    while (iterator.hasNext()) {
                        OnAdapterItemListener listener = iterator.next();
                        listener.onItemSelected(view, position);
                    }
                }
            } catch (Exception exception) {
                //ignore
            }
        }
    }

    public static final class ItemClickListener implements View.OnClickListener {
        public DetailsAdapter adapter;

        public ItemClickListener(DetailsAdapter adapter) {
            this.adapter = adapter;

        }

        public final void onClick(View view) {
            try {
                // Stored on the adapter first, so listeners can also read clickedPosition during
                // the callback.
                adapter.clickedPosition = adapter.recyclerView.getChildAdapterPosition(view);
                Iterator<OnAdapterItemListener> iterator = adapter.listeners.iterator();
                while (iterator.hasNext()) {
                    OnAdapterItemListener listener = iterator.next();
                    listener.onItemClick(view, adapter.clickedPosition);
                }
            } catch (Exception e) {
            }
        }
    }

    public static final class DetailsViewHolder extends RecyclerView.ViewHolder {
        public SuperTextView textView;

        public DetailsViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.details_rv_item_v);
        }
    }

    /**
     * Example: setItems(list, 3) rebinds all rows, then after layout scrolls to row 3 and
     * activates it.
     */
    public final void setItems(List<DetailsRvItem> list, int position) {
        this.items = list;
        this.selectedPosition = position;
        this.notifyDataSetChanged();
        View view = this.recyclerView;
        if (view != null) {
            // Posted so the scroll waits until the data change has been laid out.
            view.post(new ScrollAndFocusTask(this, selectedPosition, 0));
        }

    }

    public final void scrollAndActivate(int position, boolean activate) {
        RecyclerView view = this.recyclerView;
        if (view != null) {
            view.scrollToPosition(position);
            // Activation is posted again because the holder for position may only exist after the
            // scroll has laid it out.
            view.post(new ActivatePositionTask(this, position, activate));
        }
    }

    public final void setFocusPosition(int position, boolean activate) {
        this.focusPosition = position;
        scrollAndActivate(position, activate);
    }

    public final DetailsRvItem getItem(int position) {
        // Out-of-range positions return null instead of throwing; with 5 items, position 5 or -1
        // gives null.
        boolean isValidPosition = position >= 0 && position < getItemCount();
        return isValidPosition ? items.get(position) : null;
    }

    @Override
    public final DetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.details_rv_item_layout, parent, false);
        return new DetailsViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(DetailsViewHolder holder, int position) {
        DetailsRvItem item = items.get(position);
        // Types other than 0 and 1 keep the text and background left on the recycled view by its
        // previous row.
        switch (item.getType()) {
            case 0:
                holder.textView.setText("");
                holder.textView.setShowState(false);
                holder.textView.setShowState2(false);
                holder.textView.setBackground(item.getImg());
                break;
            case 1:
                holder.textView.setText(item.getKey());
                holder.textView.setShowState(false);
                holder.textView.setShowState2(false);
                holder.textView.setBackground(null);

                break;
        }
        // The same listener instances are attached on every bind, so binding allocates no new
        // listeners.
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setOnFocusChangeListener(focusListener);
        holder.itemView.setOnKeyListener(keyListener);
        // Recycled views may still carry activated state from another row, so non-selected rows
        // are cleared here. Activating the selected row is left to ActivatePositionTask.
        if (position != selectedPosition) {
            holder.itemView.setActivated(false);
        }
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

}
