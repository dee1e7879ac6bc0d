/*
 * Supplies VodTagMovie covers and titles to an AdapterView using the BaseAdapter convertView
 * pattern. MovieItemHolder inflates the item layout and stores itself as the view's tag, and
 * getView reads it back when a view is reused. Relative image paths are prefixed with the current
 * data host. Focus styling is not applied automatically; callers apply it through setItemFocus.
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
import android.widget.TextView;

import images.ImageLoader;
import com.linklib.utils.HostUtil;
import com.newvod.dream.R;
import com.views.MovieItemView;
import com.prinolix.db.datas.VodTagMovie;

import java.util.List;

public final class MovieGridAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    /**
     * Must be set before getView is called; getCount treats null as empty.
     */
    public List<VodTagMovie> movies;
    public Drawable defaultImage;

    /**
     * Never updated by this class.
     */
    public int selectedPosition;
    public int focusBackgroundColor;
    public int backgroundColor;
    public int focusTextColor;
    public int textColor;

    public MovieGridAdapter(Context context) {
        Resources res = context.getResources();
        inflater = LayoutInflater.from(context);
        ScaleAnimator.create();
        defaultImage = res.getDrawable(R.drawable.movies_page_ex_mitem_def_img, context.getTheme());
        focusBackgroundColor = Color.WHITE;
        backgroundColor = res.getColor(R.color.movies_page_ex_mitem_text_bg_f);
        focusTextColor = Color.BLACK;
        textColor = Color.WHITE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MovieItemHolder holder;
        if (convertView == null) {
            holder = new MovieItemHolder(parent, this);
        } else {
            // Reuse depends on MovieItemHolder having stored itself as the view's tag.
            holder = (MovieItemHolder) convertView.getTag();
        }
        VodTagMovie tag = movies.get(position);
        String oldImageUrl = holder.cover.getTag() == null ? null : holder.cover.getTag().toString();
        String curImageUrl = tag.getImg();
        if (oldImageUrl == null || !oldImageUrl.equals(curImageUrl)) {
            // Relative image paths are resolved against the current data host
            if (!TextUtils.isEmpty(curImageUrl) && !curImageUrl.startsWith("http")) {
                // For example, "/img/a.jpg" becomes the data host followed by "/img/a.jpg".
                // Anything starting with "http", including "https", is used unchanged.
                curImageUrl = HostUtil.Ins().getCurDataHost() + curImageUrl;
            }
            // The tag stores the final, prefixed URL that was actually loaded.
            ImageLoader.load(holder.itemView.getContext(), curImageUrl, holder.cover, defaultImage);
            holder.cover.setTag(curImageUrl);
        }
        holder.title.setText(tag.getTitle());
        return holder.itemView;
    }

    /**
     * A null list or an out-of-range position returns null instead of throwing.
     */
    @Override
    public VodTagMovie getItem(int position) {
        try {
            return movies.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getCount() {
        return movies == null ? 0 : movies.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    /**
     * A null holder is ignored. Focused items get black text on white; unfocused items get white
     * text on the movies_page_ex_mitem_text_bg_f color.
     */
    public final void setItemFocus(MovieItemHolder holder, boolean hasFocus) {
        if (holder != null) {
            holder.itemView.setFocused(hasFocus);
            holder.title.setSelected(hasFocus);
            holder.title.setTextColor(hasFocus ? focusTextColor : textColor);
            holder.title.setBackgroundColor(hasFocus ? focusBackgroundColor : backgroundColor);
        }
    }

    public static final class MovieItemHolder {
        public ImageView cover;
        public TextView title;
        public MovieItemView itemView;

        public MovieItemHolder(ViewGroup parent, MovieGridAdapter adapter) {
            this.itemView = (MovieItemView) adapter.inflater.inflate(R.layout.fav_history_movies_page_ex_mitem_layout, parent, false);
            cover = itemView.findViewById(R.id.fav_history_movies_page_ex_mitem_img_v);
            title = itemView.findViewById(R.id.fav_history_movies_page_ex_mitem_text_v);
            itemView.setTag(this);
        }
    }
}
