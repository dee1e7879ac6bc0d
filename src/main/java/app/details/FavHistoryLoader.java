/*
 * Loads FavHistoryFragment's movies from the local database. subscribe picks favourites when isFav
 * is set and history otherwise, passes the list to the emitter's onNext, and then calls onComplete. accept
 * ignores its Boolean and empties movieAdapter with no selection (-1).
 */
package app.details;

import com.prinolix.db.cls.VodTagDBMgr;
import com.prinolix.db.datas.VodTagMovie;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public final class FavHistoryLoader implements ObservableOnSubscribe<List<VodTagMovie>>, Consumer<Boolean> {
    public final FavHistoryFragment owner;

    public FavHistoryLoader(FavHistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Boolean refreshOnly) {
        this.owner.movieAdapter.movies = null;
        this.owner.movieAdapter.selectedPosition = -1;
        this.owner.movieAdapter.notifyDataSetChanged();
    }

    @Override
    public void subscribe(ObservableEmitter<List<VodTagMovie>> emitter) {
        List<VodTagMovie> movies;
        if (this.owner.isFav) {
            movies = VodTagDBMgr.Ins().queryFavMovies();
        } else {
            movies = VodTagDBMgr.Ins().queryHistoryMovies();
        }

        emitter.onNext(movies);
        emitter.onComplete();
    }
}
