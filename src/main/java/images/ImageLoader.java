/*
 * Loads a poster or cover picture by URL into an ImageView through Glide; the placeholder shows
 * while it loads and when it fails.
 */
package images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class ImageLoader {
    public static void load(Context context, String url, ImageView view, Drawable placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).into(view);
    }
}
