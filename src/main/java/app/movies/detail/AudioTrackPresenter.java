/*
 * Displays audio tracks, each a DetailsRvItem, as text rows, and passes clicks, focus gains and
 * key-down events on those rows to every registered OnAdapterItemListener with the row's current
 * adapter position. The presenter owns one instance of each view listener, and every holder it
 * creates shares them; they reach the listener list through their owner back-reference. Each row
 * keeps its DetailsRvItem as the tag on its view. Item views must be direct children of a RecyclerView,
 * because positions are resolved through the parent.
 */
package app.movies.detail;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import com.datas.DetailsRvItem;
import com.linklib.listeners.OnAdapterItemListener;
import com.newvod.dream.R;

import java.util.ArrayList;

public final class AudioTrackPresenter extends Presenter {
    public AudioTrackClickListener clickListener;
    public AudioTrackFocusListener focusListener;
    public AudioTrackKeyListener keyListener;
    /**
     * Listeners are notified in insertion order; addListener keeps duplicates out.
     */
    public ArrayList<OnAdapterItemListener> listeners;
    public int trackIndex;

    public AudioTrackPresenter() {
        super();
        this.listeners = new ArrayList<>();
        this.clickListener = new AudioTrackClickListener(this);
        this.focusListener = new AudioTrackFocusListener(this);
        this.keyListener = new AudioTrackKeyListener(this);
    }

    /**
     * Null listeners and ones already registered (compared with equals) are ignored.
     */
    public void addListener(OnAdapterItemListener listener) {
        if (listener != null && listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    public void delListener(OnAdapterItemListener listener) {
        if (listener != null && listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Requires an AudioTrackHolder and a DetailsRvItem, or a ClassCastException follows. The label
     * shows getKey(), and the whole item replaces any earlier tag on the view when the holder is reused.
     */
    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        AudioTrackHolder holder = (AudioTrackHolder) viewHolder;
        DetailsRvItem track = (DetailsRvItem) item;
        holder.view.setTag(track);
        holder.trackText.setText(track.getKey());
    }

    /**
     * Inflates the row layout without attaching it to parent, and passes the presenter along so
     * the holder can attach the shared listeners.
     */
    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new AudioTrackHolder(inflater.inflate(R.layout.movie_details_audio_track_item_layout, parent, false),this);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        // No op.
    }

    public static final class AudioTrackHolder extends Presenter.ViewHolder {
        public TextView trackText;

        public AudioTrackHolder(View view, AudioTrackPresenter presenter) {
            super(view);
            // The row layout's root must be a TextView for this cast to succeed.
            this.trackText = (TextView) view;

            view.setOnClickListener(presenter.clickListener);
            view.setOnKeyListener(presenter.keyListener);
            view.setOnFocusChangeListener(presenter.focusListener);
        }
    }

    public static final class AudioTrackClickListener implements View.OnClickListener {
        public AudioTrackPresenter owner;

        public AudioTrackClickListener(AudioTrackPresenter presenter) {
            super();
            this.owner = presenter;
        }

        @Override
        public final void onClick(View view) {
            AudioTrackPresenter presenter = this.owner;
            if (presenter != null && presenter.listeners != null) {
                // A view without an adapter position yields -1 (NO_POSITION), which reaches the
                // listeners unchanged.
                int pos = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
                int size = presenter.listeners.size();
                for (int i = 0; i < size; i++) {
                    OnAdapterItemListener listener = presenter.listeners.get(i);
                    listener.onItemClick(view, pos);
                }
            }
        }
    }

    public static final class AudioTrackFocusListener implements View.OnFocusChangeListener {
        public AudioTrackPresenter owner;

        public AudioTrackFocusListener(AudioTrackPresenter presenter) {
            super();
            this.owner = presenter;
        }

        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            // Only gaining focus is reported; focus loss notifies nobody.
            if (hasFocus) {
                AudioTrackPresenter presenter = this.owner;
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

    public static final class AudioTrackKeyListener implements View.OnKeyListener {
        public AudioTrackPresenter owner;

        public AudioTrackKeyListener(AudioTrackPresenter presenter) {
            super();
            this.owner = presenter;
        }

        @Override
        public final boolean onKey(View view, int keycode, KeyEvent event) {
            AudioTrackPresenter presenter = this.owner;
            // Only presses (ACTION_DOWN) are forwarded. false is returned in every
            // case, so the key is never consumed here.
            if (presenter != null && event.getAction() == KeyEvent.ACTION_DOWN && presenter.listeners != null) {
                int pos = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
                int size = presenter.listeners.size();
                for (int i = 0; i < size; i++) {
                    OnAdapterItemListener listener = presenter.listeners.get(i);
                    listener.onItemKeyCode(view, keycode, event, pos);
                }
            }
            return false;
        }
    }
}
