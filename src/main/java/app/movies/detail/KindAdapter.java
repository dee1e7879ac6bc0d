/*
 * Lists VodTagKindEx categories in a RecyclerView, colors each label from statusColors by the
 * kind's status, and relays clicks, focus gains and non-release key events to registered
 * OnAdapterItemListener objects with the row's adapter position. moveSelection gives the chosen
 * kind status 0 and the previous one a caller-given status, then refreshes both rows.
 * focusPosition focuses a row, scrolling and posting a KindFocusTask when that row has no holder
 * yet. The adapter never assigns recyclerView itself, so the caller must set it before any of
 * these run.
 */
package app.movies.detail;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.linklib.listeners.OnAdapterItemListener;
import com.linklib.utils.Utils;
import com.models.vod.datas.VodTagKindEx;
import com.newvod.dream.R;

import java.util.ArrayList;
import java.util.List;

public final class KindAdapter extends RecyclerView.Adapter {
    /**
     * selectedPosition and previousPosition both start at 0 and are changed only together, by
     * moveSelection.
     */
    public int selectedPosition;
    public int previousPosition;
    public RecyclerView recyclerView;
    public LayoutInflater inflater;
    public VodTagKindEx currentKind;

    public KindClickListener clickListener;
    public KindKeyListener keyListener;
    public KindFocusListener focusListener;

    public ArrayList<OnAdapterItemListener> listeners;
    /**
     * Indexed by each kind's status, so every status value must be a valid index; 0 is the status
     * moveSelection gives the chosen kind.
     */
    public ColorStateList[] statusColors;

    public List<VodTagKindEx> kinds;

    /**
     * Null and duplicate listeners are ignored; dispatch follows insertion order.
     */
    public void addRvItemListener(OnAdapterItemListener listener) {
        if (listener != null && this.listeners != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void delRvItemListener(OnAdapterItemListener listener) {
        if (listener != null && this.listeners != null) {
            this.listeners.remove(listener);
        }
    }

    public KindAdapter(Context context) {
        super();

        this.inflater = LayoutInflater.from(context);
        if (this.listeners != null) {
            this.listeners.clear();
        }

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

        // Each listener is created once here and shared by every holder, which attaches it in its
        // constructor.
        this.clickListener = new KindClickListener(this);
        this.keyListener = new KindKeyListener(this);
        this.focusListener = new KindFocusListener(this);
        this.listeners = new ArrayList<>();
    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.movies_kind_item_ex, parent, false);
        KindHolder holder = new KindHolder(itemView, this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        KindHolder holder = (KindHolder) viewHolder;
        VodTagKindEx kind = this.kinds.get(position);
        ColorStateList[] colors = this.statusColors;
        holder.kindText.setText(kind.getShowName());
        // With statusColors null the text keeps the layout's color; a status outside the array
        // throws ArrayIndexOutOfBoundsException.
        if (colors != null) {
            ColorStateList csl = colors[kind.getStatus()];
            holder.kindText.setTextColor(csl);
        }
    }

    /**
     * Example: with previousPosition 2, moveSelection(5, 1) sets kind 2's status to 1 and kind 5's
     * to 0, refreshes both rows, and makes 5 both the selected and previous position. A negative
     * next restyles only the old row and leaves both positions unchanged. Nothing happens until
     * recyclerView is set.
     */
    public void moveSelection(int next, int nextStatus) {
        int prev = this.previousPosition;
        if (this.recyclerView == null) {
            return;
        } else {
            if (prev >= 0) {
                this.kinds.get(prev).setStatus(nextStatus);
                this.notifyItemChanged(this.previousPosition);
            }

            if (next >= 0) {
                this.kinds.get(next).setStatus(0);
                this.notifyItemChanged(next);
                this.previousPosition = this.selectedPosition = next;
            }
        }
    }

    /**
     * An empty list does nothing, and out-of-range indexes fall back to row 0; e.g. with 4 kinds,
     * focusPosition(7) targets row 0.
     */
    public void focusPosition(int focussedIndex) {
        int count = getItemCount();
        if (count == 0) { return; }

        int position = focussedIndex;
        if (!(focussedIndex >= 0 && focussedIndex < count)) {
            position = 0;
        }

        KindHolder holder = (KindHolder) this.recyclerView.findViewHolderForAdapterPosition(position);

        if (holder == null) {
            // No holder for that position yet: scroll and post a task for it.
            this.recyclerView.scrollToPosition(position);
            this.recyclerView.post(new KindFocusTask(this, position, 1));
            return;
        }

        Utils.changeViewFocus(holder.itemView, true, true);
    }

    @Override
    public int getItemCount() {
        return this.kinds == null ? 0 : this.kinds.size();
    }

    /**
     * Returns null instead of throwing for a bad index or a null list.
     */
    public VodTagKindEx getKindAt(int nPos) {
        try {
            return this.kinds.get(nPos);
        } catch (Exception e) {
            return null;
        }
    }

    public static final class KindFocusListener implements View.OnFocusChangeListener {
        public KindAdapter owner;

        public KindFocusListener(KindAdapter adapter) {
            super();
            this.owner = adapter;
        }

        @Override
        public final void onFocusChange(final View view, boolean hasFocus) {
            if (this.owner == null) {
                return;
            }

            try {
                // The label's selected state follows both focus gain and loss, while listeners
                // hear only about gains.
                KindHolder holder = (KindHolder) this.owner.recyclerView.findContainingViewHolder(view);
                if (holder != null) {
                    holder.kindText.setSelected(hasFocus);
                }
                if (hasFocus) {
                    int pos = this.owner.recyclerView.getChildAdapterPosition(view);
                    int len = this.owner.listeners.size();
                    for (int i = 0; i < len; i++) {
                        OnAdapterItemListener listener = this.owner.listeners.get(i);
                        listener.onItemSelected(view, pos);
                    }
                }
            } catch (Exception exp) {
            }
        }
    }

    public static final class KindKeyListener implements View.OnKeyListener {
        public KindAdapter owner;

        public KindKeyListener(KindAdapter adapter) {
            super();
            this.owner = adapter;
        }

        @Override
        public final boolean onKey(View view, int key, KeyEvent event) {
            int action = event.getAction();
            // Only releases are filtered out; presses and repeats are forwarded. false is always
            // returned, so the key is never consumed.
            if (action == KeyEvent.ACTION_UP) {
                return false;
            }

            if (this.owner != null) {
                try {
                    int pos = this.owner.recyclerView.getChildAdapterPosition(view);
                    int len = this.owner.listeners.size();
                    for (int i = 0; i < len; i++) {
                        OnAdapterItemListener listener = this.owner.listeners.get(i);
                        listener.onItemKeyCode(view, key, event, pos);
                    }
                } catch (Exception exp) {
                }
            }

            return false;
        }
    }

    public static final class KindClickListener implements View.OnClickListener {
        public KindAdapter owner;

        public KindClickListener(KindAdapter adapter) {
            super();
            this.owner = adapter;
        }

        @Override
        public final void onClick(View view) {
            if (this.owner == null) {
                return;
            }

            try {
                int pos = this.owner.recyclerView.getChildAdapterPosition(view);
                int len = this.owner.listeners.size();
                for (int i = 0; i < len; i++) {
                    OnAdapterItemListener listener = this.owner.listeners.get(i);
                    listener.onItemClick(view, pos);
                }
            } catch (Exception exp) {
                // Unlike the focus and key handlers, this handler prints its failures instead of
                // dropping them silently.
                exp.printStackTrace();
            }
        }
    }

    public static final class KindHolder extends RecyclerView.ViewHolder {
        public TextView kindText;

        public KindHolder(View itemView, KindAdapter adapter) {
            super(itemView);
            // The inflated root must itself be a TextView; the three shared listeners are attached
            // once per view here rather than on each bind.
            this.kindText = (TextView) itemView;
            itemView.setOnClickListener(adapter.clickListener);
            itemView.setOnFocusChangeListener(adapter.focusListener);
            itemView.setOnKeyListener(adapter.keyListener);
        }
    }
}
