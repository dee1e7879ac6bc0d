/*
 * Renders each page label string into its own inflated item view, then passes clicks, focus gains
 * and key-down events on those views to every registered OnAdapterItemListener, along with the
 * view's adapter position. The presenter creates one click, one focus and one key listener, and
 * every holder shares them. They reach the listener list through their owner field rather than
 * through the holder. Events that arrive while the list is empty are dropped. Each handler casts
 * the item view's parent to RecyclerView, so item views must sit directly inside a RecyclerView.
 */
package app.movies.detail;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import com.linklib.listeners.OnAdapterItemListener;
import com.newvod.dream.R;

import java.util.ArrayList;

public final class PagesPresenter extends Presenter {
    public PagesClickListener clickListener;
    public PagesFocusListener focusListener;
    public PagesKeyListener keyListener;

    /**
     * OnAdapterItemListener objects, notified in the order they were added; the
     * constructor creates it, so the null checks elsewhere only matter if a caller sets it to
     * null.
     */
    public ArrayList<OnAdapterItemListener> listeners;

    /**
     * Casts the holder and item, so only PagesItemHolder instances and String items are accepted;
     * any other type throws ClassCastException. The string is stored as the tag on the view and also
     * shown as the label text.
     */
    @Override

    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        PagesItemHolder holder = (PagesItemHolder) viewHolder;
        String text = (String) item;
        holder.view.setTag(text);
        holder.itemText.setText(text);
    }

    public PagesPresenter() {
        super();
        this.listeners = new ArrayList<>();
        this.clickListener = new PagesClickListener(this);
        this.focusListener = new PagesFocusListener(this);
        this.keyListener = new PagesKeyListener(this);
    }

    /**
     * Ignores null and listeners already present (equals-based contains), so registering the same
     * listener twice still gives one notification per event.
     */
    public void addListener(OnAdapterItemListener listener) {
        if (listener != null && listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes one occurrence; removing a listener that was never added has no effect.
     */
    public void delListener(OnAdapterItemListener listener) {
        if (listener != null && listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Inflates a fresh label view on each call without attaching it to parent, and wraps it in a
     * PagesItemHolder that wires the shared listeners.
     */
    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.js_pages_item_layout, parent, false);
        return new PagesItemHolder(view, this);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        // No op.
    }

    /**
     * Attaches the presenter's three shared listeners once, at creation, rather than on every
     * bind.
     */
    public static final class PagesItemHolder extends Presenter.ViewHolder {
        public TextView itemText;


        public PagesItemHolder(View view, PagesPresenter presenter) {
            super(view);
            // The inflated layout's root must itself be a TextView, or this cast fails.
            this.itemText = (TextView) view;

            view.setOnClickListener(presenter.clickListener);
            view.setOnKeyListener(presenter.keyListener);
            view.setOnFocusChangeListener(presenter.focusListener);
        }
    }
    public static final class PagesClickListener implements View.OnClickListener {
        public PagesPresenter owner;
        public PagesClickListener(PagesPresenter presenter) {
            super();
            this.owner = presenter;
        }
        @Override
        public final void onClick(View view) {
            PagesPresenter presenter = this.owner;
            if (presenter != null && presenter.listeners != null) {
                // Position is looked up at event time rather than stored, so it stays correct
                // after items move; a view without an adapter position yields
                // RecyclerView.NO_POSITION (-1), which is passed on unchanged.
                int pos = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
                int size = presenter.listeners.size();
                for (int i = 0; i < size; i++) {
                    OnAdapterItemListener listener = presenter.listeners.get(i);
                    listener.onItemClick(view, pos);
                }
            }
        }
    }

    public static final class PagesFocusListener implements View.OnFocusChangeListener {
        public PagesPresenter owner;
        public PagesFocusListener(PagesPresenter presenter) {
            super();
            this.owner = presenter;
        }
        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            // Only focus gains are reported; losing focus notifies nobody.
            if (hasFocus) {
                PagesPresenter presenter = this.owner;
                if (presenter != null && presenter.listeners != null) {
                    int pos = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
                    int size = presenter.listeners.size();
                    for (int i = 0; i < size; i++) {
                        OnAdapterItemListener listener = presenter.listeners.get(i);
                        listener.onItemSelected(view, pos);
                    }
                }
            }
        }
    }

    public static final class PagesKeyListener implements View.OnKeyListener {
        public PagesPresenter owner;
        public PagesKeyListener(PagesPresenter presenter) {
            super();
            this.owner = presenter;
        }
        @Override
        public final boolean onKey(View view, int keycode, KeyEvent event) {
            // Only presses (ACTION_DOWN) are forwarded, so a press-and-release
            // fires once. The method returns false in every case, so the key is never consumed
            // here.
            if (owner != null && event.getAction() == KeyEvent.ACTION_DOWN && owner.listeners != null) {
                int pos = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
                int size = owner.listeners.size();
                for (int i = 0; i < size; i++) {
                    OnAdapterItemListener listener = owner.listeners.get(i);
                    listener.onItemKeyCode(view, keycode, event, pos);
                }
            }
            return false;
        }
    }
}
