/*
 * Loads FavHistoryFragment's movies from the local database. subscribe picks favourites when isFav
 * is set and history otherwise, passes the list to the emitter's d, and then calls b. accept
 * ignores its Boolean and empties movieAdapter with no selection (-1).
 */
package app.details;

import com.prinolix.db.cls.VodTagDBMgr;
import com.prinolix.db.datas.VodTagMovie;

import java.util.List;

public final class FavHistoryLoader implements s5.e_2<List<VodTagMovie>>, v5.c_2<Boolean> {
    public final FavHistoryFragment presenter;

    public FavHistoryLoader(FavHistoryFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Boolean refreshOnly) {
        this.presenter.movieAdapter.movies = null;
        this.presenter.movieAdapter.selectedPosition = -1;
        this.presenter.movieAdapter.notifyDataSetChanged();
    }

    @Override
    public void subscribe(s5.d_2<List<VodTagMovie>> emitter) {
        List<VodTagMovie> movies;
        if (this.presenter.isFav) {
            movies = VodTagDBMgr.Ins().queryFavMovies();
        } else {
            movies = VodTagDBMgr.Ins().queryHistoryMovies();
        }

        a6.b_2.a_2 emitterImpl = (a6.b_2.a_2) emitter;
        emitterImpl.d(movies);
        emitterImpl.b();
    }
}
