/*
 * Binds a list of VodTagMovie entries into RecyclerView cards for a DetailsPage. Each card gets a
 * cover, a title, tag badges, and either an episode-progress label or a score. Every bound item
 * view shares one click, one focus and one key listener, and each listener reads recyclerView,
 * movies and host back from this adapter, so recyclerView must be assigned before any item event
 * arrives. With a host, a click posts a DetailsRunnable to host.rootView and up-key switches
 * panels; with a null host, events fan out to the registered OnAdapterItemListener list.
 * clearListeners cuts the listeners' back-references so later events return early.
 */
package app.movies.detail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.details.DetailsPage;
import images.ImageLoader;
import com.linklib.listeners.OnAdapterItemListener;
import com.newvod.dream.R;
import com.views.MovieItemView;
import com.prinolix.db.datas.VodTagMovie;

import java.util.ArrayList;
import java.util.List;

import runnables.DetailsRunnable;

public final class MovieTagAdapter extends RecyclerView.Adapter {

    /**
     * Single shared instances, attached to every item view in onBindViewHolder rather than created
     * per holder.
     */
    public ItemClickListener clickListener;
    public ItemKeyListener keyListener;
    public ItemFocusListener focusListener;
    /**
     * Not assigned in this class; the listeners call getChildAdapterPosition on it, so while it is
     * null every event throws inside their try blocks and is dropped.
     */
    public RecyclerView recyclerView;
    public LayoutInflater inflater;
    public List<VodTagMovie> movies;

    public DetailsPage host;
    /**
     * OnAdapterItemListener entries; the listeners consult it only when host is null.
     */
    public ArrayList<OnAdapterItemListener> listeners;

    /**
     * Last clicked position, and also the focused position when a host is set; -1 until the first
     * click or focus.
     */
    public int selectedPosition;
    public Drawable defaultImage;

    public int focusBackgroundColor;
    public int backgroundColor;
    public int focusTextColor;
    public int textColor;

    /**
     * Top margin given to the quality label when a subtitle or audio badge is also shown.
     */
    public int labelMarginTop;

    public MovieTagAdapter(DetailsPage host) {
        this.host = host;
        Context context = host.getContext();
        Resources res = host.getResources();
        inflater = LayoutInflater.from(context);
        clearListeners();
        clickListener = new ItemClickListener(this);
        keyListener = new ItemKeyListener(this);
        focusListener = new ItemFocusListener(this);
        listeners = new ArrayList<>();
        selectedPosition = -1;
        defaultImage = res.getDrawable(R.drawable.movies_page_ex_mitem_def_img, context.getTheme());
        focusBackgroundColor = Color.WHITE;
        backgroundColor = res.getColor(R.color.movies_page_ex_mitem_text_bg_f);
        focusTextColor = Color.BLACK;
        textColor = Color.WHITE;
        labelMarginTop = (int) res.getDimension(R.dimen.movies_page_ex_mitem_label4_v_marginT);
    }

    /**
     * Adds a listener at most once; null and entries already present (by equals) are ignored.
     */
    public void addRvItemListener(OnAdapterItemListener listener) {
        if (listener != null && listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Null is ignored, and removing a listener that was never added leaves the list unchanged.
     */
    public void delRvItemListener(OnAdapterItemListener listener) {
        if (listener != null && listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MovieViewHolder viewHolder = (MovieViewHolder) holder;
        VodTagMovie vodTag = movies.get(position);
        viewHolder.cover.setTransitionName(vodTag.getUuid());
        viewHolder.title.setText(vodTag.getTitle());
        // The cover's tag caches the URL last loaded into it, so a recycled holder reloads only
        // when the URL differs. For example, an old "a.jpg" and a new "a.jpg" skip the load.
        String oldImageUrl = viewHolder.cover.getTag() == null ? null : viewHolder.cover.getTag().toString();
        String curImageUrl = vodTag.getImg();
        Context context = viewHolder.itemView.getContext();
        if (oldImageUrl == null || !oldImageUrl.equals(curImageUrl)) {
            ImageLoader.load(context, curImageUrl, viewHolder.cover, defaultImage);
            viewHolder.cover.setTag(curImageUrl);
        }

        String[] tags = vodTag.getDescs();
        int length = tags == null ? 0 : tags.length;
        // All badges are hidden first because holders are recycled and would otherwise keep badges
        // from the previous movie.
        viewHolder.subLabel.setVisibility(View.GONE);
        viewHolder.audioLabel.setVisibility(View.GONE);
        viewHolder.qualityLabel.setVisibility(View.GONE);
        if (length > 0) {
            boolean hasLabel2 = false;
            // Tags are checked in order, and later quality tags overwrite earlier ones, so
            // ["4k","1080p"] ends up showing "1080P".
            for (int i = 0; i < length; i++) {
                String tag = tags[i];
                // These two tags are shown uppercased, e.g. "4k" becomes "4K".
                if (tag.equalsIgnoreCase("4k") || tag.equalsIgnoreCase("1080p")) {
                    viewHolder.qualityLabel.setText(tag.toUpperCase());
                    viewHolder.qualityLabel.setVisibility(View.VISIBLE);
                } else if (tag.equalsIgnoreCase("蓝光")) {
                    viewHolder.qualityLabel.setText(R.string.blu_ray);
                    viewHolder.qualityLabel.setVisibility(View.VISIBLE);
                } else if (tag.equalsIgnoreCase("字幕")) {
                    // hasLabel2 records whether a subtitle or audio badge was shown; it decides
                    // the quality label's offset below.
                    hasLabel2 = true;
                    viewHolder.subLabel.setText(R.string.sub);
                    viewHolder.subLabel.setVisibility(View.VISIBLE);
                } else if (tag.contains("音轨")) {
                    hasLabel2 = true;
                    viewHolder.audioLabel.setText(R.string.audio);
                    viewHolder.audioLabel.setVisibility(View.VISIBLE);
                }
            }
            // With no subtitle badge, the audio badge is pinned to the parent's right edge.
            // Otherwise the rule is removed so it does not stay pinned from an earlier bind, since
            // these params persist across recycling.
            RelativeLayout.LayoutParams audioParams = (RelativeLayout.LayoutParams) viewHolder.audioLabel.getLayoutParams();
            if (viewHolder.subLabel.getVisibility() == View.GONE) {
                audioParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                audioParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            viewHolder.audioLabel.setLayoutParams(audioParams);
            // Move the quality label down when a subtitle or audio label is shown
            ViewGroup.MarginLayoutParams label4Params = (ViewGroup.MarginLayoutParams) viewHolder.qualityLabel.getLayoutParams();
            // For example, tags "4k" plus the subtitle tag push the quality label down by
            // labelMarginTop, while "4k" alone gives 0.
            label4Params.topMargin = hasLabel2 ? labelMarginTop : 0;
            viewHolder.qualityLabel.setLayoutParams(label4Params);
        }

        int total = vodTag.getVideoTotal();
        // A series with more than one video shows the episode label and hides the score; a single
        // video shows the score instead.
        if (total > 1) {
            int current = vodTag.getVideoNum();
            // If current < total, the in-progress format gets the current number, e.g. 5 of 10
            // gives gxz_fmt with 5. Otherwise the finished format gets the total, e.g. 10 of 10
            // gives ywj with 10.
            String title = current < total ?
                    context.getString(R.string.gxz_fmt, current) :
                    context.getString(R.string.ywj, total);
            viewHolder.episodeLabel.setText(title);
            viewHolder.episodeLabel.setVisibility(View.VISIBLE);
            viewHolder.scoreLabel.setVisibility(View.GONE);
        } else {
            viewHolder.episodeLabel.setVisibility(View.GONE);
            String score = vodTag.getScore();
            if (!TextUtils.isEmpty(score)) {
                viewHolder.scoreLabel.setVisibility(View.VISIBLE);
                // A score without a decimal point gets ".0", so "8" shows as "8.0" and "7.5" is
                // left as is.
                if (!score.contains(".")) {
                    score += ".0";
                }
                viewHolder.scoreLabel.setText(score);
            } else {
                viewHolder.scoreLabel.setVisibility(View.GONE);
            }
        }
        // The listeners resolve the position from the view when the event fires, not from the
        // position bound here.
        viewHolder.itemView.setOnClickListener(clickListener);
        viewHolder.itemView.setOnFocusChangeListener(focusListener);
        viewHolder.itemView.setOnKeyListener(keyListener);
    }

    /**
     * Nulls each listener's adapter reference so views still holding them ignore events, then
     * drops the adapter's own references. Any bind after this attaches null listeners, which
     * removes item handling.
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
        // A null list counts as zero items; onBindViewHolder indexes movies directly.
        return movies == null ? 0 : movies.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MovieViewHolder(inflater.inflate(R.layout.details_movie_content_item, parent, false));
    }

    /**
     * Holds the cover, the title and the five label views, looked up once per inflated item.
     */
    public static final class MovieViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView title;

        public TextView subLabel;
        public TextView episodeLabel;
        public TextView audioLabel;
        public TextView qualityLabel;
        public TextView scoreLabel;

        public MovieViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.movies_content_item_img_v);
            title = itemView.findViewById(R.id.movies_content_item_text_v);
            subLabel = itemView.findViewById(R.id.movies_content_item_label1_v);
            episodeLabel = itemView.findViewById(R.id.movies_content_item_label2_v);
            audioLabel = itemView.findViewById(R.id.movies_content_item_label3_v);
            qualityLabel = itemView.findViewById(R.id.movies_content_item_label4_v);
            scoreLabel = itemView.findViewById(R.id.movies_content_item_label5_v);
        }
    }

    public static final class ItemClickListener implements View.OnClickListener {
        public MovieTagAdapter adapter;

        public ItemClickListener(MovieTagAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View view) {
            if (adapter == null) {
                return;
            }
            try {
                RecyclerView rv = adapter.recyclerView;
                // The position is read from the RecyclerView at click time and is -1 (NO_POSITION)
                // for a view that is no longer attached.
                int position = rv.getChildAdapterPosition(view);
                DetailsPage host = adapter.host;
                if (host != null) {
                    VodTagMovie tag = null;
                    // An out-of-range position leaves tag null, and the runnable is still posted
                    // with that null tag.
                    if (position >= 0 && position < adapter.getItemCount()) {
                        adapter.selectedPosition = position;
                        tag = adapter.movies.get(position);
                    }
                    View rootView = host.rootView;
                    if (rootView != null) {
                        // Posting to rootView runs the details work after the current click event
                        // has finished on the UI thread.
                        rootView.post(new DetailsRunnable(host, tag, 1));
                    }
                } else {
                    // Without a host, every registered listener gets the click with the raw
                    // position, which may be -1.
                    for (OnAdapterItemListener listener : adapter.listeners) {
                        listener.onItemClick(view, position);
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Always returns false, so the key event still reaches normal focus navigation.
     */
    public static final class ItemKeyListener implements View.OnKeyListener {
        public MovieTagAdapter adapter;

        public ItemKeyListener(MovieTagAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (adapter == null) {
                return false;
            }
            // Acts on every action except ACTION_UP, so down events and repeats of a held key are
            // all handled.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                try {
                    DetailsPage page = adapter.host;
                    if (page != null) {
                        // Up hides the content panel and moves to the audio-track panel when the
                        // host has multiple episodes, otherwise to the button panel.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            page.setUrlsFocus(false);
                            if (adapter.host.checkAudioChannelMulti()) {
                                adapter.host.setAudioTrackFocus(true);
                            } else {
                                adapter.host.setActionBtnFocus(true);
                            }
                        }
                    } else {
                        // Without a host, each non-release key event goes to the listeners with
                        // the item position.
                        RecyclerView rv = adapter.recyclerView;
                        int position = rv.getChildAdapterPosition(view);
                        ArrayList<OnAdapterItemListener> listeners = adapter.listeners;
                        for (OnAdapterItemListener listener : listeners) {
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
        public MovieTagAdapter adapter;

        public ItemFocusListener(MovieTagAdapter adapter) {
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
                // The holder is looked up by position to restyle it; when it is null (view
                // detached), styling is skipped and the notification below still runs.
                MovieViewHolder holder = (MovieViewHolder) rv.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    ((MovieItemView) holder.itemView).setFocused(hasFocus);
                    holder.title.setSelected(hasFocus);
                    // Focused items get black text on white; unfocused items get white text on the
                    // movies_page_ex_mitem_text_bg_f color.
                    holder.title.setTextColor(hasFocus ? adapter.focusTextColor : adapter.textColor);
                    holder.title.setBackgroundColor(hasFocus ? adapter.focusBackgroundColor : adapter.backgroundColor);
                }
                // With a host, gaining focus only records selectedPosition. Without one, the
                // listeners get onItemSelected. Losing focus notifies no one.
                if (hasFocus && adapter.host != null) {
                    adapter.selectedPosition = position;
                } else if (hasFocus) {
                    for (OnAdapterItemListener listener : adapter.listeners) {
                        listener.onItemSelected(view, position);
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }
}
