/*
 * On subscription it deletes one movie from the favourite or history table, picked by owner.isFav,
 * and emits TRUE. When a value arrives, it drops that same movie from the grid adapter and
 * refreshes the grid.
 */
package app.details;

import app.movies.detail.MovieGridAdapter;
import com.prinolix.db.cls.VodTagDBMgr;
import com.prinolix.db.datas.VodTagMovie;

import java.util.List;

public final class DeleteMovieTask implements v5.c_2, s5.e_2 {

    public final FavHistoryFragment owner;
    public final VodTagMovie movie;

    public DeleteMovieTask(FavHistoryFragment owner, VodTagMovie movie) {
        this.owner = owner;
        this.movie = movie;
    }

    @Override
    public void accept(Object obj) {
        // The Boolean is never inspected; any value received removes the movie given to the
        // constructor.
        Boolean b = (Boolean) obj;

        MovieGridAdapter adapter = owner.movieAdapter;
        List<VodTagMovie> movies = adapter.movies;
        if(movies != null) {
            movies.remove(movie);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void subscribe(s5.d_2 emitter) {
        if(owner.isFav) {
            VodTagDBMgr.Ins().deleteFavMovie(movie);
        } else {
            VodTagDBMgr.Ins().deleteHistoryMovie(movie);
        }
        a6.b_2.a_2 createEmitter = (a6.b_2.a_2) emitter;
        createEmitter.d(Boolean.TRUE);
        createEmitter.b();
    }
}
