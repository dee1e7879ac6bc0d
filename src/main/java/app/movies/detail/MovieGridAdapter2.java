/*
 * Supplies movie cells to an AdapterView; each cell shows a poster, a title and small badges for
 * quality, subtitles, audio, episode progress or rating, all drawn from a VodTagMovie. setMovies
 * replaces or appends the list, and on replace it resets selectedIndex and focusIndex. getView
 * recycles cells through the MovieItemHolder kept as each root view's tag. Poster loads are
 * skipped when the ImageView's tag already equals the movie's image URL, so a recycled cell
 * showing the same movie is not reloaded. setItemFocused restyles a cell's title using colors read
 * once in the constructor.
 */
package app.movies.detail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.newvod.dream.R;
import com.views.MovieItemRelView;
import com.prinolix.db.datas.VodTagMovie;

import images.ImageLoader;

import java.util.List;

public final class MovieGridAdapter2 extends BaseAdapter {

    /**
     * Inflates one cell and caches its child views; storing itself as the root's tag is what lets
     * getView reuse a recycled view without further lookups.
     */
    public static final class MovieItemHolder {
        public MovieItemRelView itemView;
        public ImageView posterImage;
        public TextView titleText , subtitleLabel , episodeLabel , audioLabel , qualityLabel , ratingLabel;

        public MovieItemHolder(ViewGroup parent, MovieGridAdapter2 adapter) {
            itemView = (MovieItemRelView) adapter.inflater.inflate(R.layout.movies_page_ex_mitem_layout, parent, false);
            posterImage = itemView.findViewById(R.id.movies_page_ex_mitem_img_v);
            titleText = itemView.findViewById(R.id.movies_page_ex_mitem_text_v );
            subtitleLabel = itemView.findViewById(R.id.movies_page_ex_mitem_label1_v );
            episodeLabel = itemView.findViewById(R.id.movies_page_ex_mitem_label2_v );
            audioLabel = itemView.findViewById(R.id.movies_page_ex_mitem_label3_v );
            qualityLabel = itemView.findViewById(R.id.movies_page_ex_mitem_label4_v );
            ratingLabel = itemView.findViewById(R.id.movies_page_ex_mitem_label5_v );
            itemView.setTag(this);
        }
    }

    public LayoutInflater inflater;

    public Drawable placeholderImage;

    public int focusedTextColor;
    public int unfocusedTextColor;

    public int unfocusedBackground;
    public int focusedBackground;

    /**
     * Top margin given to the quality badge when a subtitle or audio flag matched for the cell,
     * otherwise 0.
     */
    public int labelTopMargin;

    public List<VodTagMovie> movies;
    /**
     * selectedIndex and focusIndex are set to 0 when a non-null list replaces the data and to -1
     * when it is null; appending leaves both untouched, and nothing else in this adapter changes
     * them.
     */
    public int selectedIndex;
    public int focusIndex;

    public MovieGridAdapter2(Context context) {
        Resources res = context.getResources();
        inflater = LayoutInflater.from(context);
        ScaleAnimator.create();
        placeholderImage = res.getDrawable(R.drawable.movies_page_ex_mitem_def_img, context.getTheme());
        focusedBackground = Color.WHITE;
        unfocusedBackground = res.getColor(R.color.movies_page_ex_mitem_text_bg_f);
        focusedTextColor = Color.BLACK;
        unfocusedTextColor = Color.WHITE;
        labelTopMargin = (int)res.getDimension(R.dimen.movies_page_ex_mitem_label4_v_marginT);
    }

    /**
     * Null holders are ignored. Focused cells get black text on white; unfocused cells get white
     * text on the movies_page_ex_mitem_text_bg_f color.
     */
    public void setItemFocused(MovieItemHolder holder, boolean focus) {
        if (holder != null) {
            holder.itemView.setFocused(focus);
            holder.titleText.setSelected(focus);
            holder.titleText.setTextColor(focus ? focusedTextColor : unfocusedTextColor);
            holder.titleText.setBackgroundColor(focus ? focusedBackground : unfocusedBackground);
        }
    }

    /**
     * Replaces the list when append is false or list is null; otherwise it appends into the
     * current list in place. That list is the caller's own reference, so appending mutates it and
     * needs it to be non-null and modifiable; for example, setMovies(null, false) followed by
     * setMovies(page, true) throws.
     */
    public void setMovies(List<VodTagMovie> list, boolean append) {
        int pos;
        if (!append || list == null) {
            movies = list;
            pos = (list == null ? -1 : 0);
            selectedIndex = pos;
            focusIndex = pos;
        } else {
            movies.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return movies == null ? 0 : movies.size();
    }

    /**
     * Out-of-range positions or a null list return null instead of throwing.
     */
    @Override
    public Object getItem(int pos) {
        try {
            return movies.get(pos);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        // A convertView must come from this adapter, since its tag is cast to MovieItemHolder.
        MovieItemHolder holder =
                view == null ? new MovieItemHolder(parent, this) : (MovieItemHolder) view.getTag();

        VodTagMovie movie = movies.get(pos);
        String uuid = movie.getUuid();
        // The transition name is rewritten on every bind, so it follows the movie now shown when
        // the cell is recycled.
        holder.posterImage.setTransitionName(uuid);
        holder.titleText.setText(movie.getTitle());

        Object tag = holder.posterImage.getTag();
        String imgUrl = movie.getImg();
        Context ctx = holder.itemView.getContext();

        // The tag records the URL last requested for this ImageView, so a load runs only when the
        // bound image changes; a cell with no tag yet always loads.
        if (tag == null || !tag.toString().equals(imgUrl)) {
            ImageLoader.load(
                    ctx,
                    imgUrl,
                    holder.posterImage,
                    placeholderImage);
            holder.posterImage.setTag(imgUrl);
        }

        String[] flags = movie.getDescs();
        int count = (flags == null ? 0 : flags.length);
        // Quality, subtitle and audio badges are hidden first and shown again only by a matching
        // flag, so recycled cells do not keep them from a previous movie.
        holder.qualityLabel.setVisibility(View.GONE);
        holder.subtitleLabel.setVisibility(View.GONE);
        holder.audioLabel.setVisibility(View.GONE);

        if (count > 0) {
            String desc;
            boolean labelsToRight = false;
            // Flags are compared case-insensitively. 4k and 1080p are shown upper-cased (e.g.
            // "1080p" becomes "1080P"), and the other known flags map to string resources. The
            // audio flag matches by substring, the rest by whole value. Unknown flags are ignored,
            // and a later quality flag overwrites an earlier one.
            for (int i = 0; i < count; i++) {
                desc = flags[i];
                if (desc.equalsIgnoreCase("4k") || desc.equalsIgnoreCase("1080p")) {
                    holder.qualityLabel.setText(desc.toUpperCase());
                    holder.qualityLabel.setVisibility(View.VISIBLE);
                } else if (desc.equalsIgnoreCase("蓝光")) {
                    holder.qualityLabel.setText(R.string.blu_ray);
                    holder.qualityLabel.setVisibility(View.VISIBLE);
                } else if (desc.equalsIgnoreCase("字幕")) {
                    holder.subtitleLabel.setText(R.string.sub);
                    holder.subtitleLabel.setVisibility(View.VISIBLE);
                    labelsToRight = true;
                } else if (desc.contains("音轨")) {
                    holder.audioLabel.setText(R.string.audio);
                    holder.audioLabel.setVisibility(View.VISIBLE);
                    labelsToRight = true;
                }
            }

            // adjust layouts
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.audioLabel.getLayoutParams();
            // The audio badge is pinned to the parent's right edge only when no subtitle badge is
            // visible, so it takes that badge's place; otherwise the pin is removed.
            if (holder.subtitleLabel.getVisibility() == View.GONE) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            holder.audioLabel.setLayoutParams(lp);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.qualityLabel.getLayoutParams();
            // The quality badge is pushed down by labelTopMargin whenever a subtitle or audio flag
            // matched in this pass.
            mlp.topMargin = labelsToRight ? labelTopMargin : 0;
            holder.qualityLabel.setLayoutParams(mlp);
        }

        int videoTotal = movie.getVideoTotal();
        // Multi-video entries show progress instead of a rating; e.g. videoNum 5 of videoTotal 10
        // formats gxz_fmt with 5, while 10 of 10 formats ywj with 10.
        if (videoTotal > 1) {
            int videoNum = movie.getVideoNum();
            holder.episodeLabel.setText(videoNum < videoTotal ?
                    ctx.getString(R.string.gxz_fmt, videoNum) : ctx.getString(R.string.ywj, videoTotal));
            holder.episodeLabel.setVisibility(View.VISIBLE);
            holder.ratingLabel.setVisibility(View.GONE);
        } else {
            holder.episodeLabel.setVisibility(View.GONE);

            // For single-video entries, a null or empty score hides the rating badge.
            String score = movie.getScore();
            if (!TextUtils.isEmpty(score)) {
                holder.ratingLabel.setVisibility(View.VISIBLE);
                if (!score.contains(".")) {
                    score = score + ".0";
                }
                holder.ratingLabel.setText(score);
            } else {
                holder.ratingLabel.setVisibility(View.GONE);
            }

        }

        return holder.itemView;
    }
}
