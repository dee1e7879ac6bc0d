/*
 * Binds a list of VodTagMovie entries to poster tiles. getView reuses a ViewHolder stored as the
 * row view's tag and fills in the title, the poster, the quality, subtitle and audio labels, and
 * either an episode label or a score label. The constructor resolves colors, a placeholder
 * drawable and a margin once. setItemFocused applies those colors when the caller moves focus, and
 * setMovies replaces or extends the list and triggers a redraw.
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

public final class VoiceResultAdapter extends BaseAdapter {
    /**
     * setItemFocused uses the focused pair of colors for a focused tile and the normal pair
     * otherwise.
     */
    public int normalBgColor;
    public int focusedBgColor;
    public int normalTextColor;
    public int focusedTextColor;

    /**
     * Set to 0 when a non-null list replaces the data and to -1 when it is null; appending leaves
     * it unchanged.
     */
    public int selectedPosition;

    /**
     * Top margin given to the quality label when a subtitle or audio label is shown, so the
     * quality label moves below them.
     */
    public int labelTopMargin;

    public List<VodTagMovie> movies;
    public LayoutInflater inflater;
    public Drawable defaultImage;

    public VoiceResultAdapter(Context context) {
        Resources res = context.getResources();
        inflater = LayoutInflater.from(context);

        ScaleAnimator.create();
        defaultImage = res.getDrawable(R.drawable.movies_page_ex_mitem_def_img, context.getTheme());

        focusedBgColor = Color.WHITE;
        normalBgColor = res.getColor(R.color.movies_page_ex_mitem_text_bg_f);
        focusedTextColor = Color.BLACK;
        normalTextColor = Color.WHITE;

        // getDimension returns a float; the cast truncates it, so 12.7 pixels becomes 12.
        labelTopMargin = (int) (res.getDimension(R.dimen.movies_page_ex_mitem_label4_v_marginT));
    }

    public final void setItemFocused(ViewHolder holder, boolean focused) {
        // A null holder is ignored, so callers may pass the result of a lookup that found no view.
        if (holder != null) {
            holder.root.setFocused(focused);
            holder.titleView.setSelected(focused);
            holder.titleView.setTextColor(focused ? focusedTextColor : normalTextColor);
            holder.titleView.setBackgroundColor(focused ? focusedBgColor : normalBgColor);
        }
    }

    public final void setMovies(List<VodTagMovie> m, boolean append) {
        // The caller's list is stored without copying, so appending grows that same list.
        // Appending throws if no list has been set yet, and appending null falls through to the
        // replace branch, which clears the data.
        if (append && m != null) {
            movies.addAll(m);
        } else {
            movies = m;
            selectedPosition = (m == null ? -1 : 0);
        }
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder(parent, this);
        } else {
            // The tag is the ViewHolder that its constructor attached to the root view.
            holder = (ViewHolder) convertView.getTag();
        }

        // There is no bounds check here, unlike getItem, so the position must lie within getCount.
        final VodTagMovie movie = movies.get(position);

        // 添加动画效果
        holder.poster.setTransitionName(movie.getUuid());
        holder.titleView.setText(movie.getTitle());

        Object tag = holder.poster.getTag();
        String img = movie.getImg();

        final Context context = holder.root.getContext();

        // The poster tag remembers the URL last requested for this view, which skips a reload when
        // a recycled view already shows the same image. A null URL never matches, so it reloads
        // every time.
        if (tag == null || !tag.toString().equals(img)) {
            ImageLoader.load(context, img, holder.poster, defaultImage);
            holder.poster.setTag(img);
        }

        final String[] descs = movie.getDescs();
        final int count = (descs == null ? 0 : descs.length);

        // 标签初始化
        holder.subtitleLabel.setVisibility(View.GONE);
        holder.audioLabel.setVisibility(View.GONE);
        holder.qualityLabel.setVisibility(View.GONE);

        if (count > 0) {
            // 有字幕或音轨标签时，画质标签下移
            boolean stretch = false;
            // A later quality entry overwrites an earlier one: for ["4k", "蓝光"], the blu-ray text
            // is what shows.
            for (int i = 0; i < count; i++) {
                String desc = descs[i];
                if (desc.equalsIgnoreCase("4k") || desc.equalsIgnoreCase("1080p")) {
                    // The text is upper-cased, so "4k" shows as "4K".
                    holder.qualityLabel.setText(desc.toUpperCase());
                    holder.qualityLabel.setVisibility(View.VISIBLE);
                } else if (desc.equalsIgnoreCase("蓝光")) {
                    holder.qualityLabel.setText(R.string.blu_ray);
                    holder.qualityLabel.setVisibility(View.VISIBLE);
                } else if (desc.equalsIgnoreCase("字幕")) {
                    holder.subtitleLabel.setText(R.string.sub);
                    holder.subtitleLabel.setVisibility(View.VISIBLE);

                    stretch = true;
                } else if (desc.contains("音轨")) {
                    holder.audioLabel.setText(R.string.audio);
                    holder.audioLabel.setVisibility(View.VISIBLE);

                    stretch = true;
                }
            }

            RelativeLayout.LayoutParams audioParams = ((RelativeLayout.LayoutParams) holder.audioLabel
                    .getLayoutParams());
            // The audio label aligns to the parent's right edge only when no subtitle label is
            // visible; otherwise it takes its place from the layout's other rules.
            if (holder.subtitleLabel.getVisibility() == View.GONE) {
                audioParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                audioParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            holder.audioLabel.setLayoutParams(audioParams);

            ViewGroup.MarginLayoutParams qualityMarginParams = (ViewGroup.MarginLayoutParams) holder.qualityLabel
                    .getLayoutParams();
            // The margin is set in both cases because a recycled view keeps the margin from its
            // last movie. With no descs this block is skipped, but all three labels are then
            // hidden.
            qualityMarginParams.topMargin = stretch ? labelTopMargin : 0;
            holder.qualityLabel.setLayoutParams(qualityMarginParams);
        }
        // 集数
        int videoTotal = movie.getVideoTotal();

        if (videoTotal > 1) {
            int videoNum = movie.getVideoNum();

            // With 5 of 10 episodes, gxz_fmt is formatted with 5; with 10 of 10, ywj is formatted
            // with 10.
            holder.episodeLabel.setText(videoNum < videoTotal ? context.getString(
                    R.string.gxz_fmt, videoNum) : context.getString(R.string.ywj,
                    videoTotal));
            holder.episodeLabel.setVisibility(View.VISIBLE);
            holder.scoreLabel.setVisibility(View.GONE);
        } else {
            holder.episodeLabel.setVisibility(View.GONE);

            String score = movie.getScore();

            if (!TextUtils.isEmpty(score)) {
                holder.scoreLabel.setVisibility(View.VISIBLE);

                // A whole score gains one decimal, so "8" shows as "8.0" while "8.5" stays as it
                // is.
                if (!score.contains(".")) {
                    score += ".0";
                }
                holder.scoreLabel.setText(score);
            } else {
                holder.scoreLabel.setVisibility(View.GONE);
            }
        }

        return holder.root;
    }

    @Override
    public final int getCount() {
        return movies == null ? 0 : movies.size();
    }

    @Override
    public final Object getItem(int position) {
        VodTagMovie movie = null;

        // A null list or an out-of-range position yields null instead of an exception.
        try {
            movie = movies.get(position);
        } catch (Exception e) {
        }

        return movie;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public final static class ViewHolder {
        public MovieItemRelView root;

        // 影片海报封面
        public ImageView poster;
        // 影片标题
        public TextView titleView;
        public TextView subtitleLabel;
        public TextView episodeLabel;

        public TextView qualityLabel;
        public TextView scoreLabel;
        public TextView audioLabel;

        public ViewHolder(ViewGroup parent, VoiceResultAdapter adapter) {
            // 获取根View
            root = ((MovieItemRelView) adapter.inflater.inflate(R.layout.voice_result_page_item_layout,
                    parent, false));

            poster = root.findViewById(R.id.voice_result_page_item_img_v);
            titleView = root.findViewById(R.id.voice_result_page_item_text_v);
            subtitleLabel = root.findViewById(R.id.voice_result_page_item_label1_v);
            episodeLabel = root.findViewById(R.id.voice_result_page_item_label2_v);
            audioLabel = root.findViewById(R.id.voice_result_page_item_label3_v);
            qualityLabel = root.findViewById(R.id.voice_result_page_item_label4_v);
            scoreLabel = root.findViewById(R.id.voice_result_page_item_label5_v);
            // Storing the holder as the root's tag lets getView recover it when the view is
            // recycled.
            root.setTag(this);
        }
    }
}
