/*
 * On subscription it deletes one movie from the favourite or history table, picked by owner.isFav,
 * and emits TRUE. When a value arrives, it drops that same movie from the grid adapter and
 * refreshes the grid.
 */
package app.details;

import app.movies.detail.MovieGridAdapter;
import com.prinolix.db.cls.VodTagDBMgr;
import com.prinolix.db.datas.VodTagMovie;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public final class DeleteMovieTask implements Consumer, ObservableOnSubscribe {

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

        MovieGridAdapter adapter = owner.movieAdapter;
        List<VodTagMovie> movies = adapter.movies;
        if(movies != null) {
            movies.remove(movie);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        if(owner.isFav) {
            VodTagDBMgr.Ins().deleteFavMovie(movie);
        } else {
            VodTagDBMgr.Ins().deleteHistoryMovie(movie);
        }
        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }
}
