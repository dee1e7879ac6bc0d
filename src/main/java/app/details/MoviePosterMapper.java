/*
 * Rewrites relative poster and background paths in a movie list to absolute URLs on the current
 * data host, and passes each background URL to the Glide chain. The same list is returned; a null
 * list counts as 0 movies and comes back as null.
 */
package app.details;

import android.content.Context;
import android.text.TextUtils;

import com.linklib.utils.HostUtil;
import com.prinolix.db.datas.VodTagMovie;

import com.bumptech.glide.Glide;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

public final class MoviePosterMapper implements Function<List<VodTagMovie>, List<VodTagMovie>> {
    public final VoiceResultFragment fragment;

    public MoviePosterMapper(VoiceResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public List<VodTagMovie> apply(List<VodTagMovie> movies) {
        int movieCount = movies == null ? 0 : movies.size();
        Context context = this.fragment.getContext();

        for (int i = 0; i < movieCount; i += 1) {
            VodTagMovie movie = movies.get(i);
            String img = movie.getImg();
            // Paths starting with "http" are kept as they are. Others get a leading slash if
            // needed and then the host prefix, so both "img/a.jpg" and "/img/a.jpg" become
            // "<host>/img/a.jpg".
            if (!TextUtils.isEmpty(img) && !img.startsWith("http")) {
                if (!img.startsWith("/")) {
                    img = "/" + img;
                }
                img = HostUtil.Ins().getCurDataHost() + img;
                movie.setImg(img);
            }

            String bgImg = movie.getBgImg();
            if (!TextUtils.isEmpty(bgImg)) {
                if (!bgImg.startsWith("http")) {
                    if (!bgImg.startsWith("/")) {
                        bgImg = "/" + bgImg;
                    }
                    bgImg = HostUtil.Ins().getCurDataHost() + bgImg;
                    movie.setBgImg(bgImg);
                }
                // The Glide chain receives the background URL whether or not it was rewritten
                // above.
                Glide.with(context).asBitmap().load(bgImg).preload();
            }
        }

        return movies;
    }
}
