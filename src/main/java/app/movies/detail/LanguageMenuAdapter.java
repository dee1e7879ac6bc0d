/*
 * Shows language names in a RecyclerView and relays clicks, focus gains and non-release key events
 * on each row to registered OnAdapterItemListener objects with the row's adapter position.
 * onAttachedToRecyclerView records the hosting RecyclerView, which every handler uses to resolve
 * positions. Events that arrive before attachment fail inside the handlers' catch blocks and are
 * dropped. The row count comes from itemCount and the labels from items, two public fields the
 * caller must set consistently before use. listenerCount mirrors the size of the listener list and
 * bounds every dispatch loop.
 */
package app.movies.detail;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.linklib.listeners.OnAdapterItemListener;
import com.newvod.dream.R;

import java.util.ArrayList;
import java.util.List;

public final class LanguageMenuAdapter extends RecyclerView.Adapter {
    /**
     * Kept in step with listeners only by addRvItemListener and delRvItemListener. The dispatch
     * loops iterate up to this count, so editing listeners directly without updating it skips
     * listeners or raises IndexOutOfBoundsException, which the handlers swallow.
     */
    public int listenerCount;
    public RecyclerView recyclerView;
    /**
     * Returned by getItemCount unchanged, so it must not exceed items.size(), or onBindViewHolder
     * throws on items.get.
     */
    public int itemCount;
    public List<String> items;

    public LanguageMenuClickListener clickListener;
    public LanguageMenuKeyListener keyListener;
    public LanguageMenuFocusListener focusListener;

    public ArrayList<OnAdapterItemListener> listeners;
    public ArrayList viewHolders;

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    public LanguageMenuAdapter() {
        super();
        this.releaseListeners();
        this.clickListener = new LanguageMenuClickListener(this);
        this.keyListener = new LanguageMenuKeyListener(this);
        this.focusListener = new LanguageMenuFocusListener(this);
        this.listeners = new ArrayList<>();
    }

    /**
     * Adds only non-null listeners that are not already in the list (by indexOf, which uses
     * equals), and raises listenerCount to match; adding A and then A again leaves one entry and a
     * count of 1.
     */
    public void addRvItemListener(OnAdapterItemListener listener) {
        if (listener != null && this.listeners != null && this.listeners.indexOf(listener) < 0) {
            this.listeners.add(listener);

            this.listenerCount++;
        }
    }

    /**
     * listenerCount is lowered only when the listener was actually present, so removing an unknown
     * listener leaves the count in step with the list.
     */
    public void delRvItemListener(OnAdapterItemListener listener) {
        if (listener != null && this.listeners != null && this.listeners.indexOf(listener) >= 0) {
            this.listeners.remove(listener);

            this.listenerCount--;
        }
    }

    /**
     * Clears each shared listener's owner and drops the adapter's reference to it; views still
     * holding those objects then return early from every callback. Rows bound afterwards receive
     * null listeners, because onBindViewHolder reads these fields.
     */
    public final void releaseListeners() {
        if (this.clickListener != null) {
            this.clickListener.owner = null;
            this.clickListener = null;
        }

        if (this.keyListener != null) {
            this.keyListener.owner = null;
            this.keyListener = null;
        }

        if (this.focusListener != null) {
            this.focusListener.owner = null;
            this.focusListener = null;
        }
    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.language_menu_item, parent, false);
        return new LanguageMenuHolder(view);
    }

    /**
     * Listeners are reattached on every bind, so a recycled row always gets whatever the listener
     * fields currently hold.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LanguageMenuHolder holder = (LanguageMenuHolder) viewHolder;
        String item = this.items.get(position);
        holder.languageText.setText(item);
        View itemView = holder.itemView;
        if (itemView != null) {
            itemView.setOnClickListener(this.clickListener);
            holder.itemView.setOnFocusChangeListener(this.focusListener);
            holder.itemView.setOnKeyListener(this.keyListener);
        }
    }

    /**
     * This stored RecyclerView is what all three handlers use to compute positions.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }


    public static final class LanguageMenuFocusListener implements View.OnFocusChangeListener {
        public LanguageMenuAdapter owner;
        public LanguageMenuFocusListener(LanguageMenuAdapter adapter) {
            super();
            this.owner = adapter;
        }
        @Override
        public final void onFocusChange(final View view, boolean hasFocus) {
            if (this.owner == null) { return; }
            try {
                // Any exception here, such as a null recyclerView before attachment, is swallowed
                // and the event is dropped.
                int pos = this.owner.recyclerView.getChildAdapterPosition(view);
                if (hasFocus) {
                    int size = this.owner.listenerCount;
                    for (int i = 0; i < size; i++) {
                        OnAdapterItemListener listener = this.owner.listeners.get(i);
                        listener.onItemSelected(view, pos);
                    }
                }
            } catch (Exception exp) { }
        }
    }

    public static final class LanguageMenuKeyListener implements View.OnKeyListener {
        public LanguageMenuAdapter owner;
        public LanguageMenuKeyListener(LanguageMenuAdapter adapter) {
            super();
            this.owner = adapter;
        }
        @Override
        public final boolean onKey(View view, int key, KeyEvent event) {
            int action = event.getAction();
            // Releases are ignored so each press is forwarded once; down and repeat events pass
            // through. The method always returns false, so the key is never consumed.
            if (action == KeyEvent.ACTION_UP) {
                return false;
            }

            if (owner != null) {
                try {
                    int pos = owner.recyclerView.getChildAdapterPosition(view);
                    int size = owner.listenerCount;
                    for (int i = 0; i < size; i++) {
                        OnAdapterItemListener listener = owner.listeners.get(i);
                        listener.onItemKeyCode(view, key, event, pos);
                    }
                } catch (Exception exp) { }
            }

            return false;
        }
    }

    public static final class LanguageMenuClickListener implements View.OnClickListener {
        public LanguageMenuAdapter owner;
        public LanguageMenuClickListener(LanguageMenuAdapter adapter) {
            super();
            this.owner = adapter;
        }
        @Override

        public final void onClick(View view) {
            if (this.owner == null) { return; }

            try {
                int pos = this.owner.recyclerView.getChildAdapterPosition(view);
                int size = this.owner.listenerCount;
                for (int i = 0; i < size; i++) {
                    OnAdapterItemListener listener = this.owner.listeners.get(i);
                    listener.onItemClick(view, pos);
                }
            } catch (Exception exp) { }
        }
    }

    public static final class LanguageMenuHolder extends RecyclerView.ViewHolder {
        public SuperTextView languageText;

        public LanguageMenuHolder(View itemView) {
            super(itemView);

            // The label is a child found by id, unlike the presenters, whose root view is the text
            // view itself.
            this.languageText = itemView.findViewById(R.id.language_menu_item_v);
        }
    }
}
