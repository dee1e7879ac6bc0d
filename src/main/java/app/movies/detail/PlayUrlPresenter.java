/*
 * Leanback Presenter that renders each VODTagPlayUrl as a single TextView inflated from layoutId.
 * Every view gets the presenter's shared click, key and focus listeners when its holder is
 * created. Those listeners find the item's position by casting the view's parent to RecyclerView,
 * then forward the event to every registered OnAdapterItemListener in insertion order. layoutId
 * must be set before the first holder is created.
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
import com.prinolix.db.datas.VODTagPlayUrl;

import java.util.ArrayList;

public final class PlayUrlPresenter extends Presenter {
    public ItemClickListener clickListener;
    public ItemKeyListener keyListener;
    public ItemFocusListener focusListener;

    /**
     * Registered OnAdapterItemListeners, all notified in insertion order.
     */
    public ArrayList<OnAdapterItemListener> listeners;
    /**
     * Not set here, so it stays 0 until a caller assigns a layout whose root is a TextView.
     */
    public int layoutId;

    /**
     * The listeners must exist before any holder is built, because PlayUrlViewHolder attaches
     * them.
     */
    public PlayUrlPresenter() {
        listeners = new ArrayList<>();
        clickListener = new ItemClickListener(this);
        keyListener = new ItemKeyListener(this);
        focusListener = new ItemFocusListener(this);
    }

    public void addListener(OnAdapterItemListener listener) {
        if (listener != null && listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void delListener(OnAdapterItemListener listener) {
        if (listener != null && listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        PlayUrlViewHolder viewHolder = (PlayUrlViewHolder) holder;
        VODTagPlayUrl playUrl = (VODTagPlayUrl) item;

        // The entry is stored as the view's tag and replaced on every bind.
        viewHolder.view.setTag(playUrl);
        viewHolder.title.setText(playUrl.getTitle());
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The cast requires the layout's root element to be a TextView.
        TextView title = (TextView) inflater.inflate(layoutId, parent, false);
        return new PlayUrlViewHolder(title, this);
    }

    public static final class PlayUrlViewHolder extends Presenter.ViewHolder {
        public TextView title;

        public PlayUrlViewHolder(View view, PlayUrlPresenter presenter) {
            super(view);
            title = (TextView) view;
            // Listeners are attached once per holder rather than per bind, since they look up the
            // position at event time.
            title.setOnClickListener(presenter.clickListener);
            title.setOnKeyListener(presenter.keyListener);
            view.setOnFocusChangeListener(presenter.focusListener);
        }
    }

    public static final class ItemClickListener implements View.OnClickListener {
        public PlayUrlPresenter presenter;

        public ItemClickListener(PlayUrlPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onClick(View view) {
            if (presenter == null || presenter.listeners == null) {
                return;
            }
            // Assumes the item view is a direct child of a RecyclerView; there is no try block, so
            // any other parent throws out of onClick.
            RecyclerView rv = (RecyclerView) view.getParent();
            int position = rv.getChildAdapterPosition(view);
            for (int i = 0, size = presenter.listeners.size(); i < size; ++i) {
                OnAdapterItemListener l = presenter.listeners.get(i);
                l.onItemClick(view, position);
            }
        }
    }

    public static final class ItemKeyListener implements View.OnKeyListener {
        public PlayUrlPresenter presenter;

        public ItemKeyListener(PlayUrlPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN is forwarded. Returning false leaves focus movement to the system.
            if (presenter == null || event.getAction() != KeyEvent.ACTION_DOWN || presenter.listeners == null) {
                return false;
            }
            RecyclerView rv = (RecyclerView) view.getParent();
            int position = rv.getChildAdapterPosition(view);
            ArrayList<OnAdapterItemListener> listeners = presenter.listeners;
            for (int i = 0, size = listeners.size(); i < size; ++i) {
                OnAdapterItemListener listener = listeners.get(i);
                listener.onItemKeyCode(view, keyCode, event, position);
            }
            return false;
        }
    }

    public static final class ItemFocusListener implements View.OnFocusChangeListener {
        public PlayUrlPresenter presenter;

        public ItemFocusListener(PlayUrlPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Selection always follows focus, even without a presenter. Only gaining focus
            // notifies listeners, with the position taken from the parent RecyclerView.
            view.setSelected(hasFocus);
            if (hasFocus && presenter != null && presenter.listeners != null) {
                RecyclerView rv = (RecyclerView) view.getParent();
                int position = rv.getChildAdapterPosition(view);
                for (int i = 0, size = presenter.listeners.size(); i < size; ++i) {
                    OnAdapterItemListener l = presenter.listeners.get(i);
                    l.onItemSelected(view, position);
                }
            }
        }
    }
}
