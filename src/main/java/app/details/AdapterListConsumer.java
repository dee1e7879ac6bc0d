/*
 * Installs a new tag-movie list on DetailsPage's mMovieTagAdapter. The previous list is cleared and
 * dropped, the selection resets to the first item, and the adapter is set on mUrlsRv again so
 * the list rebinds.
 */
package app.details;

import app.movies.detail.MovieTagAdapter;

import com.prinolix.db.datas.VodTagMovie;

import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;

public final class AdapterListConsumer implements Consumer<List<VodTagMovie>> {
    public final DetailsPage fragment;

    public AdapterListConsumer(DetailsPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(List<VodTagMovie> movies) {
        MovieTagAdapter adapter = this.fragment.mMovieTagAdapter;
        List<VodTagMovie> oldMovies = adapter.movies;
        if (oldMovies != null) {
            oldMovies.clear();
            adapter.movies = null;
        }
        adapter.movies = movies;
        adapter.selectedPosition = 0;
        adapter.notifyDataSetChanged();
        this.fragment.mUrlsRv.setAdapter(this.fragment.mMovieTagAdapter);
    }
}
