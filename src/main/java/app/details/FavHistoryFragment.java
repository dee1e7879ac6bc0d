/*
 * Lists either favourite or history movies, fixed by isFav at construction, in a grid backed by
 * MovieGridAdapter. The list loads once from FavHistoryLoader, and ListUpdateConsumer receives the
 * result. The clear button runs ClearAllTask to wipe the table and passes the result to a new
 * FavHistoryLoader. In favourite mode, each resume runs FavCheckTask on the last opened movie, and
 * ClearAllTask removes that movie from the grid if it is no longer a favourite. A click opens
 * DetailsPage, and a long press opens MovieOptionsDialog.
 */
package app.details;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.base.BaseFragment;
import app.dialogs.MovieOptionsDialog;
import app.movies.detail.MovieGridAdapter;
import app.vod.ListenerHub;
import com.newvod.dream.R;
import com.renbevia.MainActivity;
import com.views.TvGridView;
import com.prinolix.db.datas.VodTagMovie;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import tasks.DeferredAction;

import java.util.List;

public final class FavHistoryFragment extends BaseFragment {

    public TextView clearButton;
    public TextView tipsText;
    public TvGridView movieGrid;

    public MovieGridAdapter movieAdapter;

    public ClearClickListener clearClickListener;
    public MovieClickListener movieClickListener;
    public MovieLongClickListener movieLongClickListener;
    public SelectionListener selectionListener;
    public FavKeyListener keyListener;

    /**
     * Each kind of job keeps its own handle, so starting a job cancels only the earlier run of
     * that same kind.
     */
    public Disposable loadDisposable;
    public Disposable clearDisposable;
    public Disposable deleteDisposable;
    public Disposable favDisposable;

    public final boolean isFav;

    /**
     * The holder currently drawn as focused; SelectionListener unmarks it before it marks the next
     * one.
     */
    public MovieGridAdapter.MovieItemHolder selectedHolder;

    public FavHistoryFragment(boolean isFav) {
        super();
        this.isFav = isFav;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        clearClickListener = new ClearClickListener(this);
        movieClickListener = new MovieClickListener(this);
        movieLongClickListener = new MovieLongClickListener(this);
        selectionListener = new SelectionListener(this);
        keyListener = new FavKeyListener(this);

        movieAdapter = new MovieGridAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(viewRoot == null) {
            viewRoot = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.fav_history_movies_layout, container, false);
            tipsText = (TextView) viewRoot.findViewById(R.id.fav_history_movies_tips_v);
            clearButton = (TextView) viewRoot.findViewById(R.id.fav_history_movies_clear_v);
            movieGrid = (TvGridView) viewRoot.findViewById(R.id.fav_history_movies_rv);
            movieGrid.setAdapter(movieAdapter);
        }

        // Set on every view creation, outside the one-time inflation, so the tip always matches
        // the mode.
        tipsText.setText(isFav ? R.string.clear_fav_title : R.string.clear_history_title);
        clearButton.setOnClickListener(clearClickListener);

        movieGrid.setOnItemClickListener(movieClickListener);
        movieGrid.setOnItemLongClickListener(movieLongClickListener);
        movieGrid.setOnItemSelectedListener(selectionListener);
        movieGrid.setOnKeyListener(keyListener);

        // Posted so that DeferredAction with code 8 runs from the grid's queue after onCreateView
        // returns.
        movieGrid.post(new DeferredAction(this, 8));

        // Loads only while the adapter is empty, so a recreated view keeps the list it already
        // shows.
        if(movieAdapter.getCount() <= 0) {
            FavHistoryLoader loader = new FavHistoryLoader(this);
            Observable<List<VodTagMovie>> observable = Observable.create(loader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            loadDisposable = observable.subscribe(new ListUpdateConsumer(this));
        }

        return viewRoot;
    }

    @Override
    public void onResume() {
        super.onResume();

        if(isFav) {
            // drop the selected movie once it is no longer a favourite
            if (favDisposable != null) {
                // Any earlier check is disposed and its handle replaced, so at most one check
                // handle is kept per fragment.
                favDisposable.dispose();
                favDisposable = null;
            }
            FavCheckTask worker = new FavCheckTask(this);
            Observable<VodTagMovie> observable = Observable.create(worker).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            // ClearAllTask is used here only as a consumer. It gets the movie FavCheckTask emits
            // and removes it from the adapter, without touching the database.
            favDisposable = observable.subscribe(new ClearAllTask(this), new ErrorLogConsumer());
        }
    }

    @Override
    public void releaseListeners() {
        ListenerHub.getInstance().removeListener(this);

        // Only the list load is cancelled here; the check, clear-all and single-delete jobs are
        // cancelled in cancelPending instead.
        if(loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }

        if(movieClickListener != null) {
            movieClickListener.owner = null;
            movieClickListener = null;
        }

        if(movieLongClickListener != null) {
            movieLongClickListener.owner = null;
            movieLongClickListener = null;
        }

        if(selectionListener != null) {
            selectionListener.owner = null;
            selectionListener = null;
        }

        if(keyListener != null) {
            keyListener.owner = null;
            keyListener = null;
        }

        if(clearClickListener != null) {
            clearClickListener.owner = null;
            clearClickListener = null;
        }
    }

    @Override
    public void cancelPending() {
        if(favDisposable != null) {
            favDisposable.dispose();
            favDisposable = null;
        }

        if(clearDisposable != null) {
            clearDisposable.dispose();
            clearDisposable = null;
        }

        if(deleteDisposable != null) {
            deleteDisposable.dispose();
            deleteDisposable = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Wipes the whole list for the current mode. A clear already in progress is cancelled first.
     * ClearAllTask then deletes the table, its result goes to a new FavHistoryLoader, and the new
     * handle replaces clearDisposable.
     */
    public static final class ClearClickListener implements View.OnClickListener {
        public FavHistoryFragment owner;

        public ClearClickListener(FavHistoryFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            if(owner == null) {
                return;
            }

            if(owner.clearDisposable != null) {
                owner.clearDisposable.dispose();
                owner.clearDisposable = null;
            }

            ClearAllTask worker = new ClearAllTask(owner);
            Observable<Boolean> observable = Observable.create(worker).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            owner.clearDisposable = observable.subscribe(new FavHistoryLoader(owner));
        }
    }

    public static final class MovieClickListener implements AdapterView.OnItemClickListener {
        public FavHistoryFragment owner;

        public MovieClickListener(FavHistoryFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(owner == null) {
                return;
            }

            // The position is stored before leaving, so FavCheckTask finds this movie when
            // onResume runs on the way back.
            owner.movieAdapter.selectedPosition = position;
            DetailsPage detailsPage = new DetailsPage(owner.movieAdapter.getItem(position));
            ((MainActivity)owner.getActivity()).changeFragment(detailsPage);
        }
    }

    public static final class MovieLongClickListener implements AdapterView.OnItemLongClickListener {
        public FavHistoryFragment owner;

        public MovieLongClickListener(FavHistoryFragment owner) {
            this.owner = owner;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if(owner != null) {
                // The position is stored the same way as on a click, so a later FavCheckTask sees
                // the long-pressed movie.
                owner.movieAdapter.selectedPosition = position;
                FragmentActivity aty = owner.getActivity();
                VodTagMovie item = owner.movieAdapter.getItem(position);
                MovieOptionsDialog dialog = new MovieOptionsDialog(aty);
                // The dialog receives the movie, this fragment and the mode.
                dialog.movie = item;
                dialog.owner = owner;
                dialog.isFav = owner.isFav;
                dialog.show();
            }

            // Returning true consumes the long press, so the grid does not also fire an item click
            // for it.
            return true;
        }
    }

    public static final class SelectionListener implements AdapterView.OnItemSelectedListener {
        public FavHistoryFragment owner;

        public SelectionListener(FavHistoryFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if(owner == null) {
                return;
            }

            // unmark the previously selected item
            if(owner.selectedHolder != null) {
                owner.movieAdapter.setItemFocus(owner.selectedHolder, false);
                owner.selectedHolder = null;
            }

            owner.selectedHolder = (MovieGridAdapter.MovieItemHolder) view.getTag();
            owner.movieAdapter.setItemFocus(owner.selectedHolder, true);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    public static final class FavKeyListener implements View.OnKeyListener {
        public FavHistoryFragment owner;

        public FavKeyListener(FavHistoryFragment owner) {
            this.owner = owner;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if(owner == null) {
                return false;
            }

            // Whether the key is up or down, this returns false, so the grid keeps handling every
            // key itself.
            if(KeyEvent.ACTION_UP == event.getAction()) {
                return false;
            }
            return false;
        }
    }
}
