/*
 * Shows a loaded favourites or history list in FavHistoryFragment's movieAdapter, then posts
 * DeferredAction code 9 to movieGrid to run after the refresh.
 */
package app.details;

import com.prinolix.db.datas.VodTagMovie;

import tasks.DeferredAction;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public final class ListUpdateConsumer implements Consumer<List<VodTagMovie>> {
    public final FavHistoryFragment owner;

    public ListUpdateConsumer(FavHistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void accept(List<VodTagMovie> movies) {
        this.owner.movieAdapter.movies = movies;
        // A null list leaves no selection (-1), while any list, even an empty one, selects index
        // 0.
        this.owner.movieAdapter.selectedPosition = movies == null ? -1 : 0;
        this.owner.movieAdapter.notifyDataSetChanged();
        this.owner.movieGrid.post(new DeferredAction(this, 9));
    }
}
