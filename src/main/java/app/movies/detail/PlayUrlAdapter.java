/*
 * Shows a DetailsPage's play URLs as RecyclerView cards. Every card shows the detail's own image
 * plus the entry's title. One shared click, one key and one focus listener read recyclerView,
 * playUrls and host back from this adapter, so recyclerView must be assigned before events arrive.
 * With a host, a click calls host.triggerChannelPlay with a formatted title and up-key switches panels; with a
 * null host, events go to the registered OnAdapterItemListeners. Unlike the movie list, focus
 * never records a selected position here.
 */
package app.movies.detail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.details.DetailsPage;
import images.ImageLoader;
import com.linklib.listeners.OnAdapterItemListener;
import com.newvod.dream.R;
import com.views.MovieItemView;
import com.prinolix.db.datas.VODTagPlayUrl;

import java.util.ArrayList;
import java.util.List;

public final class PlayUrlAdapter extends RecyclerView.Adapter {

    public ItemClickListener clickListener;
    public ItemKeyListener keyListener;

    public ItemFocusListener focusListener;
    /**
     * Not assigned in this class; the listeners resolve positions through it, and a null value
     * makes them drop events inside their try blocks.
     */
    public RecyclerView recyclerView;

    public LayoutInflater inflater;
    public List<VODTagPlayUrl> playUrls;
    public DetailsPage host;
    public Drawable defaultImage;
    /**
     * OnAdapterItemListener entries, used by the listeners only when host is null.
     */
    public ArrayList<OnAdapterItemListener> listeners;
    public int focusBackgroundColor;

    public int backgroundColor;
    public int focusTextColor;
    public int textColor;

    public PlayUrlAdapter(DetailsPage host) {
        this.host = host;
        Context context = host.getContext();
        Resources res = host.getResources();
        inflater = LayoutInflater.from(context);
        clearListeners();
        clickListener = new ItemClickListener(this);
        focusListener = new ItemFocusListener(this);
        keyListener = new ItemKeyListener(this);
        listeners = new ArrayList<>();
        defaultImage = res.getDrawable(R.drawable.movies_page_ex_mitem_def_img, context.getTheme());
        focusBackgroundColor = Color.WHITE;
        backgroundColor = res.getColor(R.color.movies_page_ex_mitem_text_bg_f);
        focusTextColor = Color.BLACK;
        textColor = Color.WHITE;
    }

    /**
     * Null listeners and ones already present are ignored.
     */
    public void addRvItemListener(OnAdapterItemListener listener) {
        if (listener != null && listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Null is ignored; removing an absent listener changes nothing.
     */
    public void delRvItemListener(OnAdapterItemListener listener) {
        if (listener != null && listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PlayUrlViewHolder viewHolder = (PlayUrlViewHolder) holder;
        VODTagPlayUrl playUrl = playUrls.get(position);
        String oldImageUrl = viewHolder.cover.getTag() == null ? null : viewHolder.cover.getTag().toString();
        // Every item shows host.mTagDetail's image, so recycled holders normally skip reloading. A
        // missing host or detail gives a null URL, which is stored as a null tag and therefore
        // reloaded on every bind.
        String curImageUrl = host != null && host.mTagDetail != null ? host.mTagDetail.getImgUrl() : null;
        Context context = viewHolder.itemView.getContext();
        if (oldImageUrl == null || !oldImageUrl.equals(curImageUrl)) {
            ImageLoader.load(context, curImageUrl, viewHolder.cover, defaultImage);
            viewHolder.cover.setTag(curImageUrl);
        }
        viewHolder.title.setText(playUrl.getTitle());
        // The listeners are reattached on each bind and look up the position when the event fires.
        viewHolder.itemView.setOnClickListener(clickListener);
        viewHolder.itemView.setOnFocusChangeListener(focusListener);
        viewHolder.itemView.setOnKeyListener(keyListener);
    }

    /**
     * Cuts each listener's back-reference so pending events return early; binds after this attach
     * null listeners.
     */
    public final void clearListeners() {
        if (clickListener != null) {
            clickListener.adapter = null;
            clickListener = null;
        }
        if (keyListener != null) {
            keyListener.adapter = null;
            keyListener = null;
        }
        if (focusListener != null) {
            focusListener.adapter = null;
            focusListener = null;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; playUrls must be set before binding, since onBindViewHolder
        // indexes it directly.
        return playUrls == null ? 0 : playUrls.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlayUrlViewHolder(inflater.inflate(R.layout.details_movie_content_item, parent, false));
    }

    /**
     * Only the cover and title are kept for binding.
     */
    public static final class PlayUrlViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView title;

        public PlayUrlViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.movies_content_item_img_v);
            title = itemView.findViewById(R.id.movies_content_item_text_v);
        }
    }

    public static final class ItemClickListener implements View.OnClickListener {
        public PlayUrlAdapter adapter;

        public ItemClickListener(PlayUrlAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View view) {
            if (adapter == null) {
                return;
            }
            try {
                RecyclerView rv = adapter.recyclerView;
                // Resolved at click time; -1 (NO_POSITION) for a detached view.
                int position = rv.getChildAdapterPosition(view);
                if (adapter.host != null) {
                    VODTagPlayUrl playUrl = null;
                    if (position >= 0 && position < adapter.getItemCount()) {
                        playUrl = adapter.playUrls.get(position);
                    }
                    // The entry's title is wrapped with play_title_fmt, and the host then plays
                    // the clicked position.
                    String playTitle = view.getContext().getString(R.string.play_title_fmt, playUrl.getTitle());
                    adapter.host.triggerChannelPlay(position, playTitle);
                } else {
                    // Without a host, the click and raw position are forwarded to every registered
                    // listener.
                    for (OnAdapterItemListener listener : adapter.listeners) {
                        listener.onItemClick(view, position);
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }

    public static final class ItemKeyListener implements View.OnKeyListener {
        public PlayUrlAdapter adapter;

        public ItemKeyListener(PlayUrlAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (adapter == null) {
                return false;
            }
            // Every action except ACTION_UP is handled, including repeats of a held key; false is
            // always returned so focus navigation still runs.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                try {
                    DetailsPage page = adapter.host;
                    if (page != null) {
                        // Up hides the content panel and moves to the audio-track panel for
                        // multi-episode details, otherwise to the button panel.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            page.setUrlsFocus(false);
                            if (adapter.host.checkAudioChannelMulti()) {
                                adapter.host.setAudioTrackFocus(true);
                            } else {
                                adapter.host.setActionBtnFocus(true);
                            }
                        }
                    } else {
                        // Without a host, the key event and item position go to every listener.
                        RecyclerView rv = adapter.recyclerView;
                        int position = rv.getChildAdapterPosition(view);
                        for (OnAdapterItemListener listener : adapter.listeners) {
                            listener.onItemKeyCode(view, keyCode, event, position);
                        }
                    }
                } catch (Exception ignore) {
                }
            }
            return false;
        }
    }

    public static final class ItemFocusListener implements View.OnFocusChangeListener {
        public PlayUrlAdapter adapter;

        public ItemFocusListener(PlayUrlAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (adapter == null) {
                return;
            }
            try {
                RecyclerView rv = adapter.recyclerView;
                int position = rv.getChildAdapterPosition(view);
                // A null holder (view detached) skips the restyling.
                PlayUrlViewHolder holder = (PlayUrlViewHolder) rv.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    ((MovieItemView) holder.itemView).setFocused(hasFocus);
                    holder.title.setSelected(hasFocus);
                    // Focused items get black text on white; unfocused items get white text on the
                    // movies_page_ex_mitem_text_bg_f color.
                    holder.title.setTextColor(hasFocus ? adapter.focusTextColor : adapter.textColor);
                    holder.title.setBackgroundColor(hasFocus ? adapter.focusBackgroundColor : adapter.backgroundColor);
                }
                // Only gaining focus with no host notifies listeners.
                if (hasFocus && adapter.host == null) {
                    for (OnAdapterItemListener listener : adapter.listeners) {
                        listener.onItemSelected(view, position);
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }
}
