/*
 * Builds DetailsPage's extra-movie list from the raw list data of mUiFilter. When there are at
 * most details_page_ex_re_movies_count entries, all are used; otherwise that many distinct entries
 * are picked at random. Each parsed movie gets absolute image URLs from the current data host, and
 * its background URL is passed to the Glide chain. The finished list goes to the emitter's onNext,
 * followed by onComplete. Entries that fail to parse are skipped, so the list can be shorter than the
 * wanted count.
 */
package app.details;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.linklib.utils.HostUtil;
import com.newvod.dream.R;
import com.prinolix.cls.VodTagFuns;
import com.prinolix.db.datas.VodTagMovie;
import com.prinolix.parsers.MovieTagParser;
import com.prinolix.utils.VodTagHelper;

import app.vod.kindfilter.KindTagHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class RandomMovieSubscriber implements ObservableOnSubscribe<List<VodTagMovie>> {
    public final DetailsPage fragment;

    public RandomMovieSubscriber(DetailsPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void subscribe(ObservableEmitter<List<VodTagMovie>> emitter) {
        Context context = fragment.getContext();
        String modName = fragment.mUiFilter.buildCacheKey();
        JsonArray movieJsons = MovieTagParser.parseItemJsonArr(VodTagFuns.getListRawDatas(fragment.mUiFilter));
        int count = movieJsons.size();
        int wantCount = fragment.getResources().getInteger(R.integer.details_page_ex_re_movies_count);

        List<VodTagMovie> selMovies = new ArrayList<>(wantCount);

        String dataHost = HostUtil.Ins().getCurDataHost();
        VodTagHelper tagHelper = KindTagHelper.getInstance();
        // Example: with 5 entries and a wanted count of 8, all 5 are parsed in their stored order.
        if (count <= wantCount) {
            for (int i = 0; i < count; ++i) {
                VodTagMovie movie = MovieTagParser.parseMovie(movieJsons.get(i), modName);
                if (movie != null) {
                    movie.setImg(tagHelper.makeAbsUrl(dataHost, movie.getImg()));
                    String bgImg = movie.getBgImg();
                    if (!TextUtils.isEmpty(bgImg)) {
                        bgImg = tagHelper.makeAbsUrl(dataHost, bgImg);
                        movie.setBgImg(bgImg);
                        Glide.with(context).downloadOnly().load(bgImg).submit();
                    }

                    selMovies.add(movie);
                }
            }
        } else {
            // Indexes are drawn from 0 to count - 1 inclusive. Since count exceeds wantCount in
            // this branch, enough distinct values exist for the loop to end.
            int lower = 0;
            int upper = count - 1;

            SparseIntArray indexes;
            if (upper <= lower) {
                indexes = new SparseIntArray(0);
            } else {
                indexes = new SparseIntArray(wantCount);
                Random rand = new Random();
                int i = 0;
                while (i < wantCount) {
                    rand.setSeed(System.nanoTime());
                    // Example: with 10 entries, nextInt(10) yields 0 to 9. A value already stored
                    // is rejected and drawn again, so i only advances on a new index.
                    int curSel = (rand.nextInt(upper - lower + 1)) + lower;
                    if (indexes.indexOfValue(curSel) < 0) {
                        indexes.put(i, curSel);
                        ++i;
                    }
                }
            }

            // Slot i of indexes holds the i-th drawn entry, so the movies keep the order in which
            // they were drawn.
            count = indexes.size();
            for (int i = 0; i < count; ++i) {
                VodTagMovie movie = MovieTagParser.parseMovie(movieJsons.get(indexes.get(i)), modName);
                if (movie != null) {
                    movie.setImg(tagHelper.makeAbsUrl(dataHost, movie.getImg()));
                    String bgImg = movie.getBgImg();
                    if (!TextUtils.isEmpty(bgImg)) {
                        bgImg = tagHelper.makeAbsUrl(dataHost, bgImg);
                        movie.setBgImg(bgImg);
                        Glide.with(context).downloadOnly().load(bgImg).submit();
                    }

                    selMovies.add(movie);
                }
            }
        }

        emitter.onNext(selMovies);
        emitter.onComplete();
    }
}
