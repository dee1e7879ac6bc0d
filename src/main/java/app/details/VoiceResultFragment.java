/*
 * Shows a grid of movies found for a spoken query and loads them page by page through a chain
 * whose results reach VoiceResultConsumer. The view tree is inflated once and reused, but the
 * listeners are attached again on every onCreateView. ItemClickListener opens DetailsPage with the
 * poster as a shared element. ItemSelectedListener keeps at most one item marked as focused.
 * KeyListener asks for the next page when D-pad down can no longer scroll the grid. Each listener
 * reaches the fragment through an owner field that releaseListeners clears when the fragment is
 * destroyed, so callbacks that arrive late return without effect.
 */
package app.details;

import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseFragment;
import app.movies.detail.VoiceResultAdapter;
import tasks.DeferredAction;
import app.vod.FilterState;
import app.vod.ListenerHub;
import com.newvod.dream.R;
import com.views.TvGridView;
import com.prinolix.db.datas.VodTagMovie;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public final class VoiceResultFragment extends BaseFragment {

    /**
     * 视图相关
     */
    public ProgressBar loadingBar;
    public TextView tipsText;
    public TvGridView resultGrid;

    public VoiceResultAdapter resultAdapter;

    public ItemClickListener itemClickListener;
    public ItemSelectedListener itemSelectedListener;
    public KeyListener keyListener;

    /**
     * The spoken query sits in an AtomicReference, so a read or a replacement always sees one
     * whole value even across threads.
     */
    public AtomicReference<String> query;
    /**
     * Holds the paging state: pageState is the current page and pageCount is the upper bound that
     * KeyListener checks before it asks for more.
     */
    public FilterState pager;

    public VoiceResultAdapter.ViewHolder selectedHolder;

    /**
     * Handle for the load in flight. loadMovies disposes it before starting another load, and
     * KeyListener pages only while it is null.
     */
    public Disposable loadDisposable;

    public VoiceResultFragment(String query) {
        super();

        this.query = new AtomicReference<String>(query);

        // The pager is reset first, then given a fixed query string, a cache base key and a page
        // size of 49. buildCacheKey runs last, after all three are set, so it sees these values
        // rather than whatever reset left behind.
        pager = new FilterState();
        pager.reset();
        pager.query = "1-1-33";
        pager.baseKey = "VoiceResultPage";
        pager.pageSize = 49;
        pager.buildCacheKey();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The transition is inflated in onCreate, before any view exists, so it is already in
        // place when ItemClickListener starts the poster transaction.
        Transition transition = TransitionInflater.from(getContext()).inflateTransition(R.transition.detail_to_movie_anim);
        setSharedElementEnterTransition(transition);

        // The listeners are created once per fragment creation; releaseListeners cuts their owner
        // links and drops them when the fragment is destroyed.
        itemClickListener = new ItemClickListener(this);
        itemSelectedListener = new ItemSelectedListener(this);
        keyListener = new KeyListener(this);

        resultAdapter = new VoiceResultAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tree is built only the first time. Later calls reuse viewRoot and only attach the
        // listeners again.
        if (viewRoot == null) {
            viewRoot = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.voice_result_page_layout, container, false);
            loadingBar = (ProgressBar) viewRoot.findViewById(R.id.voice_result_page_load_v);
            tipsText = (TextView) viewRoot.findViewById(R.id.voice_result_page_tips_v);
            resultGrid = (TvGridView) viewRoot.findViewById(R.id.voice_result_page_rv);
            resultGrid.setAdapter(resultAdapter);
        }

        resultGrid.setOnItemClickListener(itemClickListener);
        resultGrid.setOnItemSelectedListener(itemSelectedListener);
        resultGrid.setOnKeyListener(keyListener);

        return viewRoot;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first page loads only while the adapter is empty, so coming back from DetailsPage
        // keeps the results already shown instead of fetching them again.
        if(resultAdapter.getCount() <= 0) {
            loadMovies(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posting to the grid makes DeferredAction with code 19 run from the grid's message queue,
        // after onPause has returned.
        resultGrid.post(new DeferredAction(this, 19));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void releaseListeners() {
        // Unregisters from ListenerHub, then cuts every listener's owner link, so any callback
        // still queued for the old views returns early instead of touching this fragment.
        ListenerHub.getInstance().removeListener(this);

        if(itemClickListener != null) {
            itemClickListener.owner = null;
            itemClickListener = null;
        }

        if(itemSelectedListener != null) {
            itemSelectedListener.owner = null;
            itemSelectedListener = null;
        }

        if(keyListener != null) {
            keyListener.owner = null;
            keyListener = null;
        }
    }

    /**
     * Cancels any running load first, so only one result stream can update the adapter at a time.
     * The append flag goes to the SearchSubscribers and to VoiceResultConsumer: onResume passes
     * false for the first page and KeyListener passes true for later pages. The source is mapped
     * by ScanMoviesMapper, then by MoviePosterMapper, before it reaches the observer.
     */
    public final void loadMovies(boolean append) {
        if(loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }

        loadingBar.setVisibility(ProgressBar.VISIBLE);

        SearchSubscriber searchSubscriber = new SearchSubscriber(this, append);
        Observable listObservable = Observable.create(searchSubscriber).flatMap(new ScanMoviesMapper(this));
        MoviePosterMapper posterMapper = new MoviePosterMapper(this);
        Observable observable = listObservable.map(posterMapper).observeOn(AndroidSchedulers.mainThread());

        VoiceResultConsumer consumer = new VoiceResultConsumer(this, append);
        SearchSubscriber errorConsumer = new SearchSubscriber(this, append);
        // The observer is stored only after subscribing. This reference is what the next
        // loadMovies call disposes and what KeyListener tests for null.
        loadDisposable = observable.subscribe(consumer, errorConsumer);
    }

    @Override
    public void cancelPending() {
    }

    /**
     * Opens DetailsPage for the clicked movie, replacing the content of main_fragment_container
     * and passing the poster view together with its transition name.
     */
    public static final class ItemClickListener implements AdapterView.OnItemClickListener {
        public VoiceResultFragment owner;

        public ItemClickListener(VoiceResultFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(owner == null) {
                return;
            }

            final VoiceResultAdapter.ViewHolder holder = (VoiceResultAdapter.ViewHolder)view.getTag();
            final View poster = holder.poster;
            // The position is written into the adapter before leaving, so the adapter still knows
            // the clicked item when this fragment is shown again.
            owner.resultAdapter.selectedPosition = position;

            VoiceResultAdapter adapter = owner.resultAdapter;
            VodTagMovie movie = null;
            try {
                movie = adapter.movies.get(position);
            } catch (Exception e) {
                // the movie stays null when the position is not in the list
            }

            final DetailsPage dp = new DetailsPage(movie);
            // The new page is registered with ListenerHub before the transaction that shows it.
            ListenerHub.getInstance().addListener(dp);

            FragmentManager fm = owner.getActivity().getSupportFragmentManager();
            FragmentTransaction trans = fm.beginTransaction();
            trans.setReorderingAllowed(true);
            trans.addSharedElement(poster, poster.getTransitionName());
            trans.addToBackStack(null);
            trans.replace(R.id.main_fragment_container, dp);
            trans.commit();
        }
    }

    public static final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
        public VoiceResultFragment owner;

        public ItemSelectedListener(VoiceResultFragment owner) {
            this.owner = owner;
        }

        /**
         * The previous holder is unmarked before the new one is marked, so at most one grid item
         * looks focused; a null view leaves none marked.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if(owner == null) {
                return;
            }

            // unmark the previously selected item
            if(owner.selectedHolder != null) {
                owner.resultAdapter.setItemFocused(owner.selectedHolder, false);
                owner.selectedHolder = null;
            }

            if(view == null) {
                return;
            }

            owner.selectedHolder = (VoiceResultAdapter.ViewHolder) view.getTag();
            owner.resultAdapter.setItemFocused(owner.selectedHolder, true);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    public static final class KeyListener implements View.OnKeyListener {
        public VoiceResultFragment owner;

        public KeyListener(VoiceResultFragment owner) {
            this.owner = owner;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if(owner == null) {
                return false;
            }

            // Only key-down events, including repeats, go on to paging; ACTION_UP returns at once,
            // so one press asks for at most one page.
            if(KeyEvent.ACTION_UP == event.getAction()) {
                return false;
            }

            switch(keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN: {

                    // load the next page once the grid cannot scroll further down
                    if(owner.loadDisposable == null) {
                        boolean b = owner.resultGrid.canScrollVertically(1);
                        if(!b) {
                            FilterState pager = owner.pager;
                            // Example: with pageState 2 and pageCount 3, n is 3 and page 3 loads
                            // with append true. With pageState 3, n is 4, which exceeds the total,
                            // so nothing loads and pageState stays 3.
                            int n = owner.pager.pageState + 1;
                            int total = pager.pageCount;

                            if (n <= total) {
                                pager.pageState = n;
                                owner.loadMovies(true);
                            }
                        }
                    }
                }
            }

            // Every path returns false, so the grid still does its own navigation for each key,
            // including the D-pad down that started a page load.
            return false;
        }
    }
}
