/*
 * Rewrites each movie's poster and background image paths into full URLs on the current data host
 * and returns the same list. Changes are made in place on the movie objects, and
 * KindListSource.apply uses this mapper on the scanned movies.
 */
package app.details;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.linklib.utils.HostUtil;
import com.prinolix.db.datas.VodTagMovie;

import java.util.List;
import io.reactivex.rxjava3.functions.Function;

public final class MovieImageUrlMapper implements Function
{
    public final KindListSource loader;
    public MovieImageUrlMapper(final KindListSource _loader)
    {
        loader = _loader;
    }

    @Override
    public final Object apply(final Object obj)
    {
        final List<VodTagMovie> movies = (List) obj;
        // A null list is treated as having no elements and is returned as null.
        final int sz = movies == null ? 0 : movies.size();
        final Context ctx = loader.fragment.getContext();
        for (int i = 0; i < sz; i++)
        {
            String img;
            VodTagMovie movie = movies.get(i);
            img = movie.getImg();
            if (!TextUtils.isEmpty(img))
            {
                // Paths that already start with "http" are kept as they are; other paths get a
                // leading slash if they lack one and then the host prefix, so "img/a.jpg" becomes
                // the host plus "/img/a.jpg".
                if (!img.startsWith("http"))
                {
                    if (!img.startsWith("/"))
                        img = "/" + img;
                    img = HostUtil.Ins().getCurDataHost() + img;
                    movie.setImg(img);
                }
            }
            img = movie.getBgImg();
            if (!TextUtils.isEmpty(img))
            {
                if (!img.startsWith("http"))
                {
                    if (!img.startsWith("/"))
                        img = "/" + img;
                    img = HostUtil.Ins().getCurDataHost() + img;
                    movie.setBgImg(img);
                }
                // A Glide request is made for every non-empty background, whether or not its path
                // was rewritten; posters get no such request.
                Glide.with(ctx).asBitmap()
                        .load(img)
                        .preload();
            }
        }
        return movies;
    }
}
