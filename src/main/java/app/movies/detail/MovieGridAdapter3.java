/*
 * Feeds an AdapterView grid of VodTagMovie entries, building each cell from a poster, a title and
 * small labels for quality, subtitles, audio, episode progress and score. Cells are recycled
 * through the MovieViewHolder kept in the root view's tag, and getView recomputes the labels it
 * manages from the movie's descriptors, video counts and score. setMovies either replaces the list
 * and resets selection and focus, or appends to the current list, and then asks the view to
 * redraw. updateFocusState is called from outside to switch a cell's title between focused and
 * unfocused colors.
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

import androidx.annotation.Nullable;

import com.newvod.dream.R;
import com.views.MovieItemRelView;
import com.prinolix.db.datas.VodTagMovie;

import images.ImageLoader;

import java.util.List;

public final class MovieGridAdapter3 extends BaseAdapter
{
    public LayoutInflater inflater;
    public @Nullable List<VodTagMovie> movies;
    public int selectedPosition;
    public int focusedPosition;
    public int focusedTextColor ;
    public int unfocusedTextColor ;
    public int focusedBackground;
    public int unfocusedBackground;
    /**
     * Top margin given to the quality label when a subtitle or audio label is also shown; read
     * once from resources in the constructor.
     */
    public int labelTopMargin;

    /**
     * Passed to ImageLoader for every poster load.
     */
    public Drawable placeholderImage;

    /**
     * Inflates one cell and caches its child views; storing itself as the root's tag lets getView
     * recover it from a recycled convertView.
     */
    public final static class MovieViewHolder
    {
        public MovieItemRelView root;
        public TextView audioLabel;
        public TextView qualityLabel;
        public TextView subLabel;
        public TextView scoreLabel;
        public TextView episodeLabel;
        public TextView titleView;
        public ImageView poster;

        public MovieViewHolder(ViewGroup parent,MovieGridAdapter3 adapter)
        {
            // The layout's root is cast directly, so it must be a MovieItemRelView.
            this.root =(MovieItemRelView)adapter.inflater.inflate(R.layout.search_page_ex_mitem_layout,parent,false);
            this.poster = root.findViewById(R.id.search_page_ex_mitem_img_v);
            this.titleView = root.findViewById(R.id.search_page_ex_mitem_text_v);
            this.subLabel = root.findViewById(R.id.search_page_ex_mitem_label1_v);
            this.episodeLabel = root.findViewById(R.id.search_page_ex_mitem_label2_v);
            this.audioLabel = root.findViewById(R.id.search_page_ex_mitem_label3_v);
            this.qualityLabel = root.findViewById(R.id.search_page_ex_mitem_label4_v);
            this.scoreLabel = root.findViewById(R.id.search_page_ex_mitem_label5_v);
            root.setTag(this);
        }
    }

    public MovieGridAdapter3(Context context)
    {
        Resources res = context.getResources();

        this.inflater = LayoutInflater.from(context);
        ScaleAnimator.create();
        this.placeholderImage = res.getDrawable(R.drawable.movies_page_ex_mitem_def_img,context.getTheme());
        this.focusedBackground = Color.WHITE;
        this.unfocusedBackground =  res.getColor(R.color.movies_page_ex_mitem_text_bg_f);
        this.focusedTextColor = Color.BLACK;
        this.unfocusedTextColor = Color.WHITE;

        this.labelTopMargin = (int)res.getDimension(R.dimen.movies_page_ex_mitem_label4_v_marginT);
    }

    /**
     * A null holder is ignored. Focused cells get black title text on white, unfocused ones white
     * text on unfocusedBackground.
     */
    public final void updateFocusState(@Nullable MovieViewHolder viewHolder, boolean isFocused)
    {
        if(viewHolder != null)
        {
            viewHolder.root.setFocused(isFocused);
            viewHolder.titleView.setSelected(isFocused);
            viewHolder.titleView.setTextColor(isFocused?this.focusedTextColor:this.unfocusedTextColor);
            viewHolder.titleView.setBackgroundColor(isFocused?this.focusedBackground:this.unfocusedBackground);
        }
    }

    /**
     * With append and a non-null list, the new items are added to the current list, which must
     * then be non-null and modifiable, and positions are kept. Otherwise the list is replaced:
     * null sets selectedPosition and focusedPosition to -1, while any other list, even an empty
     * one, sets both to 0. setMovies(null, true) therefore clears the grid.
     */
    public final void setMovies(@Nullable List<VodTagMovie> movies, boolean append)
    {
        if(append && movies != null)
        {
            this.movies.addAll(movies);
        }
        else
        {
            this.movies =movies;
            this.selectedPosition = this.focusedPosition = movies==null?-1:0;
        }

        this.notifyDataSetChanged();
    }

    @Override
    public final View getView(int position,View convertView,ViewGroup parent)
    {
        // A fresh holder is made only when there is no view to recycle; otherwise the holder
        // stored in the recycled view's tag is reused, so convertView must be a cell this adapter
        // built.
        MovieViewHolder holder = convertView == null?new MovieViewHolder(parent,this):(MovieViewHolder)convertView.getTag();
        VodTagMovie movie = this.movies.get(position);
        String img = movie.getImg();
        Context ctx = holder.root.getContext();
        String descs[];
        String desc;
        int count;
        int videoTotal;
        String score;

        holder.poster.setTransitionName(movie.getUuid());
        holder.titleView.setText(movie.getTitle());

        Object tag = holder.poster.getTag();
        // The poster's tag holds the image string last loaded into it, so a recycled cell already
        // showing the same image skips the reload, while a missing or different tag triggers
        // ImageLoader.
        if(tag == null || !tag.toString().equals(img))
        {
            ImageLoader.load(ctx,img,holder.poster,this.placeholderImage);
            holder.poster.setTag(img);
        }

        descs = movie.getDescs();
        count = descs==null?0:descs.length;
        // The quality, subtitle and audio labels are hidden first so a recycled cell does not keep
        // them from its previous movie; the loop shows only those whose descriptor is present.
        holder.qualityLabel.setVisibility(View.GONE);
        holder.subLabel.setVisibility(View.GONE);
        holder.audioLabel.setVisibility(View.GONE);

        if(count > 0)
        {
            boolean hasExtraLabel = false;

            for(int index = 0 ; index< count ; index+=1)
            {
                desc = descs[index];

                // Descriptors match ignoring case: "4k" or "1080p" is shown upper-cased in the
                // quality label, so "4k" becomes "4K"; the other literals map to R.string.blu_ray,
                // R.string.sub and R.string.audio, the last one matched by substring.
                if(desc.equalsIgnoreCase("4k") || desc.equalsIgnoreCase("1080p"))
                {
                    holder.qualityLabel.setText(desc.toUpperCase());
                    holder.qualityLabel.setVisibility(View.VISIBLE);
                }
                else if(desc.equalsIgnoreCase("蓝光"))
                {
                    holder.qualityLabel.setText(R.string.blu_ray);
                    holder.qualityLabel.setVisibility(View.VISIBLE);
                }
                else if(desc.equalsIgnoreCase("字幕"))
                {
                    holder.subLabel.setText(R.string.sub);
                    holder.subLabel.setVisibility(View.VISIBLE);
                    hasExtraLabel = true;
                }
                else if(desc.contains("音轨"))
                {
                    holder.audioLabel.setText(R.string.audio);
                    holder.audioLabel.setVisibility(View.VISIBLE);
                    hasExtraLabel = true;
                }
            }

            RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams)holder.audioLabel.getLayoutParams();

            // With no subtitle label, the audio label takes the right edge itself; when both are
            // shown the rule is removed so the audio label falls back on the layout's other rules.
            if(holder.subLabel.getVisibility() == View.GONE)
            {
                ps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            else
            {
                ps.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }

            holder.audioLabel.setLayoutParams(ps);
            // the quality label moves down when a subtitle or audio label is shown
            ViewGroup.MarginLayoutParams mps = (ViewGroup.MarginLayoutParams)holder.qualityLabel.getLayoutParams();
            mps.topMargin = hasExtraLabel ? this.labelTopMargin : 0;
            holder.qualityLabel.setLayoutParams(mps);
        }

        videoTotal = movie.getVideoTotal();

        // Titles with more than one video show progress instead of a score. Example: total 24 and
        // num 10 give gxz_fmt with 10, while num 24 gives ywj with 24.
        if(videoTotal > 1)
        {
            int num = movie.getVideoNum();
            holder.episodeLabel.setText(num < videoTotal?ctx.getString(R.string.gxz_fmt,num):ctx.getString(R.string.ywj,videoTotal));
            holder.episodeLabel.setVisibility(View.VISIBLE);
            holder.scoreLabel.setVisibility(View.GONE);
        }
        else
        {
            holder.episodeLabel.setVisibility(View.GONE);
            score = movie.getScore();
            if(!TextUtils.isEmpty(score))
            {
                holder.scoreLabel.setVisibility(View.VISIBLE);
                // A whole-number score gains one decimal, so "8" becomes "8.0", while "7.5" is
                // shown as it is.
                holder.scoreLabel.setText(score.contains(".")?score:score+".0");
            }
            else
            {
                holder.scoreLabel.setVisibility(View.GONE);
            }
        }

        return holder.root;
    }

    @Override
    public final long getItemId(int position)
    {
        // The position serves as the id, so ids follow positions, not movies, when the list
        // changes.
        return position;
    }

    @Override
    public final Object getItem(int position)
    {
        VodTagMovie tar = null;

        // A null list or an out-of-range position gives null rather than an exception.
        try
        {
            tar = this.movies.get(position);
        }
        catch(Exception ex)
        {

        }
        return tar;
    }

    @Override
    public final int getCount()
    {
        // A null list counts as zero cells.
        return this.movies == null?0:this.movies.size();
    }
}
