/*
 * On subscription it looks up the movie at the adapter's selectedPosition. It emits that movie
 * only if its uuid has no favourite row any more, so the consumer can drop it from the grid.
 */
package app.details;

import app.movies.detail.MovieGridAdapter;
import com.prinolix.db.cls.VodTagDBMgr;
import com.prinolix.db.datas.VodTagMovie;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class FavCheckTask implements ObservableOnSubscribe<VodTagMovie> {

    public final FavHistoryFragment owner;

    public FavCheckTask(FavHistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void subscribe(ObservableEmitter<VodTagMovie> emitter) {
        MovieGridAdapter adapter = owner.movieAdapter;
        // selectedPosition is the one last stored by a click or a long press, so this checks the
        // movie last opened from the grid.
        VodTagMovie vodTagMovie = adapter.getItem(adapter.selectedPosition);
        // emit the selected movie only when it is no longer a favourite
        if(VodTagDBMgr.Ins().queryFavMovie(vodTagMovie.getUuid()) == null) {
            emitter.onNext(vodTagMovie);
        }
        emitter.onComplete();
    }
}
