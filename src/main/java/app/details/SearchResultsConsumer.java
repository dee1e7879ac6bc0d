/*
 * Receives a loaded movie list for the search page and either replaces the grid adapter's movies
 * or appends to them. It then hides the progress view and releases the fragment's stored
 * subscription.
 */
package app.details;

import android.view.View;

import app.movies.detail.MovieGridAdapter3;
import com.prinolix.db.datas.VodTagMovie;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import tasks.DeferredAction;

import java.util.List;

public final class SearchResultsConsumer implements Consumer
{
    public final SearchPageExFragment fragment;
    public final boolean append;
    public SearchResultsConsumer(SearchPageExFragment fmt, boolean _append)
    {
        fragment = fmt;
        append = _append;
    }

    @Override
    public final void accept(Object o)
    {
        final List<VodTagMovie> movies = (List<VodTagMovie>)o;
        final MovieGridAdapter3 moviesAdapter = fragment.moviesAdapter;
        if (moviesAdapter != null)
        {
            moviesAdapter.setMovies(movies, append);
            // Only a fresh load, not an appended one, updates the empty-state views and posts a
            // DeferredAction on the grid root; appended pages leave them as they were.
            if (!append)
            {
                // The empty message and its button are shown only when the adapter has no items
                // after the update: 0 items gives VISIBLE, and 3 gives GONE.
                int visi = fragment.moviesAdapter.getCount() > 0 ? View.GONE : View.VISIBLE;
                fragment.noDatasText.setVisibility(visi);
                fragment.noDatasButton.setVisibility(visi);
                fragment.moviesRoot.post(new DeferredAction(this, 16));
            }
        }
        final View moviesProgress = fragment.moviesProgress;
        if (moviesProgress != null)
            moviesProgress.setVisibility(View.GONE);

        final Disposable subscription = fragment.moviesLoadTask;
        if (subscription != null)
        {
            subscription.dispose();
            // The field is cleared after the call so a later result does not handle the same
            // subscription again.
            fragment.moviesLoadTask = null;
        }
    }
}
