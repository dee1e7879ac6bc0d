/*
 * Acts as both a source and a consumer for FavHistoryFragment. As a source it deletes every
 * favourite or every history row, chosen by owner.isFav, and emits TRUE. As a consumer it removes
 * the received movie from the grid adapter and refreshes the adapter.
 */
package app.details;

import app.movies.detail.MovieGridAdapter;
import com.prinolix.db.cls.VodTagDBMgr;
import com.prinolix.db.datas.VodTagMovie;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public final class ClearAllTask implements ObservableOnSubscribe, Consumer {

    public final FavHistoryFragment owner;

    public ClearAllTask(FavHistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        VodTagMovie tagMovie = (VodTagMovie) obj;

        MovieGridAdapter adapter = owner.movieAdapter;
        List<VodTagMovie> movies = adapter.movies;
        if(movies != null) {
            // List.remove(Object) matches by VodTagMovie's equals and removes only the first equal
            // entry.
            movies.remove(tagMovie);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        if(owner.isFav) {
            VodTagDBMgr.Ins().deleteFavMovies();
        } else {
            VodTagDBMgr.Ins().deleteHistoryMovies();
        }
        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }
}
