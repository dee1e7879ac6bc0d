/*
 * Shows a movie browsing page for one video kind, with four rows of kind and tag filters above a
 * paged poster grid, plus search and filter buttons. Clicking a row item stores the choice in the
 * shared FilterState and calls loadMovies. loadMovies cancels any earlier request, turns relative
 * image paths into full URLs on the current data host, and passes the list to the grid adapter.
 * D-pad key listeners move focus between the buttons, rows and grid by blocking or allowing
 * descendant focus on each row's root. toggleHeader swaps the lower tag rows for a one-line
 * summary built by buildTitle. Each listener keeps a back-reference to the page that
 * releaseListeners clears, and every listener returns early once it is cleared.
 */
package app.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.linklib.listeners.OnAdapterItemListener;
import com.linklib.utils.HostUtil;
import com.linklib.utils.Utils;
import com.models.vod.datas.VodTagKindEx;
import com.newvod.dream.R;
import com.renbevia.MainActivity;
import com.views.TvGridView;
import com.prinolix.db.datas.VodTagKind;
import com.prinolix.db.datas.VodTagMovie;

import app.base.BaseFragment;
import tasks.DeferredAction;
import auth.ActivityClassProvider;
import app.decoration.SpaceItemDecoration;
import app.movies.detail.KindAdapter;
import app.movies.detail.KindFocusTask;
import app.movies.detail.MovieGridAdapter2;
import app.movies.detail.MovieGridAdapter2.MovieItemHolder;
import app.movies.detail.TagKindAdapter;
import app.vod.FilterState;
import app.vod.ListenerHub;
import app.vod.kindfilter.AreaKindSource;
import app.vod.kindfilter.KindChildSource;
import app.vod.kindfilter.KindFilterSource;
import app.vod.kindfilter.KindTagHelper;
import app.vod.kindfilter.YearKindSource;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * The listeners are static nested classes that hold an explicit fragment field. Clearing that
 * field detaches them from the page even while views still reference them.
 */
public final class MoviesPageFragment extends BaseFragment {

    /**
     * The kind this page was opened for. It drives the initial kind requests, the title resolved
     * in onStart and the tag handed to the search page.
     */
    public VodTagKind kind;
    /**
     * When this is non-null at view creation, it is applied to filterState before the first movie
     * load.
     */
    public VodTagKind selectedKind;

    /**
     * Handle of the movie request in flight, set by loadMovies and cleared by cancelLoad.
     * GridKeyListener starts a next-page load only while it is null.
     */
    public Disposable      loadDisposable;
    /**
     * The grid cell currently drawn as focused. GridItemSelectedListener unfocuses it before
     * marking the next cell, so at most one cell is drawn focused through it.
     */
    public MovieItemHolder  focusedHolder;
    public KindAdapter      firstRowAdapter;
    public TagKindAdapter   secondRowAdapter;
    public TagKindAdapter   thirdRowAdapter;
    public TagKindAdapter   fourthRowAdapter;
    public FrameLayout        firstRowRoot;
    public FrameLayout        secondRowRoot;
    public FrameLayout        thirdRowRoot;
    public FrameLayout        fourthRowRoot;
    public RecyclerView       firstRowList;
    public RecyclerView       secondRowList;
    public RecyclerView       thirdRowList;
    public RecyclerView       fourthRowList;
    public TvGridView         movieGrid;
    public MovieGridAdapter2  movieAdapter;
    public ProgressBar        loadingBar;
    public SuperTextView      searchButton;
    public SuperTextView      filterButton;
    public TextView           titleText;
    public TextView           infoText;
    public RelativeLayout     gridContainer;
    public ButtonClickListener buttonClickListener;
    public FilterKeyListener  filterKeyListener;
    public FirstRowListener   firstRowItemListener;
    public SecondRowListener  secondRowItemListener;
    public ThirdRowListener   thirdRowItemListener;
    public FourthRowListener  fourthRowItemListener;
    public GridItemClickListener   gridItemClickListener;
    public GridItemSelectedListener gridItemSelectedListener;
    public GridKeyListener         gridKeyListener;
    /**
     * Query state shared by every load: tag filters, sort orders, page size and the page counters
     * read by the next-page logic in GridKeyListener.
     */
    public FilterState       filterState;
    /**
     * Reused by buildTitle on every call and cleared at its start. The returned String is a copy,
     * but the builder's contents change on the next call.
     */
    public StringBuilder     titleBuilder;
    /**
     * Display name of the "all" entry. buildTitle leaves selections with this name out of the
     * summary.
     */
    public final String allLabel;
    /**
     * Top margin of the grid container while the tag rows are visible. smallMarginTop takes its
     * place while the rows are hidden and the info line is shown.
     */
    public int bigMarginTop;
    public int smallMarginTop;

    /**
     * The context is used only to read allLabel here. Adapters, listeners and views are created
     * later, in onCreate and onCreateView.
     */
    public MoviesPageFragment(Context context, VodTagKind vodKind){
        this.kind  = vodKind;
        this.selectedKind = null;
        this.filterState = new FilterState();
        this.titleBuilder = new StringBuilder();
        this.allLabel = context.getString(R.string.kind_key_all);
    }

    /**
     * Creates the four row adapters, the grid adapter and every listener before any view exists.
     * onCreateView dereferences them without null checks, so they have to be set up here first.
     */
    @Override
    public final void onCreate( Bundle savedInstanceState  ){
        super.onCreate( savedInstanceState );
        Transition sharedEnterIn    = TransitionInflater.from(getContext()).inflateTransition(R.transition.detail_to_movie_anim);
        setSharedElementEnterTransition(sharedEnterIn);
        firstRowAdapter  = new KindAdapter  ( getContext() );
        secondRowAdapter = new TagKindAdapter  ( getContext() );
        thirdRowAdapter  = new TagKindAdapter  ( getContext() );
        fourthRowAdapter = new TagKindAdapter  ( getContext() );
        movieAdapter = new MovieGridAdapter2( getContext() );
        firstRowItemListener = new FirstRowListener(this);
        secondRowItemListener = new SecondRowListener(this);
        thirdRowItemListener = new ThirdRowListener(this);
        fourthRowItemListener = new FourthRowListener(this);
        gridItemClickListener = new GridItemClickListener(this);
        gridItemSelectedListener = new GridItemSelectedListener(this);
        gridKeyListener = new GridKeyListener(this);

        Resources res = getResources();
        Resources.Theme theme = getActivity().getTheme();
        ColorStateList select_color = ResourcesCompat.getColorStateList( res, R.color.movies_kind_item_ex_sel_color, theme );
        ColorStateList spec_color = ResourcesCompat.getColorStateList(res, R.color.movies_kind_item_ex_spec_color, theme);
        ColorStateList normal_color = ResourcesCompat.getColorStateList(res, R.color.movies_kind_item_ex_none_color, theme);
        // selected, special and normal colors shared by all kind rows
        ColorStateList[] statusColors = { select_color, spec_color, normal_color };
        // All four adapters get the same array instance, so replacing one of its elements changes
        // the colors of every row.
        firstRowAdapter.statusColors = statusColors;
        secondRowAdapter.statusColors = statusColors;
        thirdRowAdapter.statusColors = statusColors;
        fourthRowAdapter.statusColors = statusColors;
        buttonClickListener  = new ButtonClickListener(this);
        filterKeyListener    = new FilterKeyListener(this);

        // Both margins are read once, in pixels. toggleHeader switches the grid container between
        // them.
        bigMarginTop = res.getDimensionPixelSize( R.dimen.movies_page_ex_bm_root_v_big_maginTop );
        smallMarginTop = res.getDimensionPixelSize(R.dimen.movies_page_ex_bm_root_v_small_maginTop);
    }

    @SuppressLint({ "InflateParams", "NewApi" })
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // The view tree is inflated and its children looked up only on the first call. Later calls
        // reuse rootView and go straight to re-wiring adapters and listeners.
        if (null == rootView) {
            rootView = (ViewGroup) inflater.inflate(R.layout.movies_page_ex_layout, container, false );
            loadingBar   = rootView.findViewById( R.id.movies_page_ex_bm_load_v );
            titleText    = rootView.findViewById( R.id.movies_page_ex_title_v );
            searchButton = rootView.findViewById( R.id.movies_page_ex_search_v );
            filterButton = rootView.findViewById( R.id.movies_page_ex_filter_v );
            firstRowRoot = rootView.findViewById( R.id.movies_page_ex_lk_root_v );
            firstRowList = rootView.findViewById( R.id.movies_page_ex_lk_rv );
            // The first row lists its items vertically. The other three rows scroll horizontally
            // with SpaceItemDecoration spacing between items.
            firstRowList.setLayoutManager(new LinearLayoutManager( getContext() , LinearLayoutManager.VERTICAL ,false));
            firstRowList.setAdapter( this.firstRowAdapter );

            secondRowRoot = rootView.findViewById( R.id.movies_page_ex_tk_root_v );
            secondRowList = rootView.findViewById( R.id.movies_page_ex_tk_rv );
            secondRowList.setLayoutManager( new LinearLayoutManager( getContext() , LinearLayoutManager.HORIZONTAL ,false));
            secondRowList.addItemDecoration( new SpaceItemDecoration(getContext()));
            secondRowList.setAdapter( this.secondRowAdapter );

            thirdRowRoot = rootView.findViewById( R.id.movies_page_ex_tk1_root_v );
            thirdRowList = rootView.findViewById( R.id.movies_page_ex_tk1_rv );
            thirdRowList.setLayoutManager( new LinearLayoutManager( getContext() , LinearLayoutManager.HORIZONTAL ,false));
            thirdRowList.addItemDecoration( new SpaceItemDecoration(getContext()));
            thirdRowList.setAdapter( this.thirdRowAdapter );

            fourthRowRoot = rootView.findViewById( R.id.movies_page_ex_tk2_root_v );
            fourthRowList = rootView.findViewById( R.id.movies_page_ex_tk2_rv );
            fourthRowList.setLayoutManager( new LinearLayoutManager( getContext() , LinearLayoutManager.HORIZONTAL ,false));
            fourthRowList.addItemDecoration( new SpaceItemDecoration(getContext()));
            fourthRowList.setAdapter( this.fourthRowAdapter );

            infoText = rootView.findViewById( R.id.movies_page_ex_bm_info_v );
            gridContainer = rootView.findViewById( R.id.movies_page_ex_bm_root_v );
            movieGrid = rootView.findViewById( R.id.movies_page_ex_bm_rv );
            movieGrid.setAdapter( movieAdapter );
        }

        // These adapter attachments and the listener registrations below run on every call, even
        // when rootView was reused.
        firstRowAdapter.recyclerView = firstRowList;
        secondRowAdapter.setRecyclerView(secondRowList);
        thirdRowAdapter.setRecyclerView(thirdRowList);
        fourthRowAdapter.setRecyclerView(fourthRowList);

        searchButton.setOnKeyListener( filterKeyListener );
        filterButton.setOnKeyListener( filterKeyListener );
        searchButton.setOnClickListener(buttonClickListener);
        filterButton.setOnClickListener(buttonClickListener);

        firstRowAdapter.addRvItemListener(  firstRowItemListener );
        secondRowAdapter.addRvItemListener( secondRowItemListener );
        thirdRowAdapter.addRvItemListener( thirdRowItemListener );
        fourthRowAdapter.addRvItemListener( fourthRowItemListener );

        // Initial focus is handed out only when none of the five containers lets its children take
        // focus. It is done through a DeferredAction posted on the search button, so it runs later
        // on the main thread instead of inside onCreateView.
        if( gridContainer.getDescendantFocusability() != ViewGroup.FOCUS_AFTER_DESCENDANTS
                && secondRowRoot.getDescendantFocusability() != ViewGroup.FOCUS_AFTER_DESCENDANTS
                && thirdRowRoot.getDescendantFocusability() != ViewGroup.FOCUS_AFTER_DESCENDANTS
                && fourthRowRoot.getDescendantFocusability() != ViewGroup.FOCUS_AFTER_DESCENDANTS
                && firstRowRoot.getDescendantFocusability() != ViewGroup.FOCUS_AFTER_DESCENDANTS){

            searchButton.post( new DeferredAction(this, 11) );
        }

        movieGrid.setOnItemClickListener( gridItemClickListener );
        movieGrid.setOnItemSelectedListener( gridItemSelectedListener );
        movieGrid.setOnKeyListener( gridKeyListener );

        // Kind data and the first movie page are requested only when at least one row adapter is
        // still empty. With all four rows filled, a recreated view keeps its rows and grid as they
        // are.
        if( 0 >= firstRowAdapter.getItemCount() || 0 >= secondRowAdapter.getItemCount() || 0 >= thirdRowAdapter.getItemCount() || 0 >= fourthRowAdapter.getItemCount() ){
            final Context context = getContext();
            final VodTagKind vodTagKind = this.kind;

            KindTagHelper.getInstance();
            // Four requests follow, one per kind source: filter, child, area and year. Each is
            // built from this page's kind and context and is chained through the picker and
            // updater objects passed to it.
            Observable filterSource = Observable.create( new KindFilterSource( vodTagKind, context ) ).subscribeOn( Schedulers.io() );
            filterSource.map( new KindDefaultPicker( this ) ).observeOn( AndroidSchedulers.mainThread() )
                    .subscribe( new KindSelectionUpdater( this ) );

            KindTagHelper.getInstance();
            Observable childrenSource = Observable.create( new KindChildSource( vodTagKind, context ) ).subscribeOn( Schedulers.io() );
            childrenSource.map( new SecondKindDefaultPicker( this ) ).observeOn( AndroidSchedulers.mainThread() )
                    .subscribe( new KindListUpdater( this ) );

            KindTagHelper.getInstance();
            Observable areaSource = Observable.create( new AreaKindSource( vodTagKind, context ) ).subscribeOn( Schedulers.io() );
            areaSource.map( new KindFirstTagPicker( this ) ).observeOn( AndroidSchedulers.mainThread() )
                    .subscribe( new KindDefaultPicker( this ) );

            KindTagHelper.getInstance();
            // YearKindSource takes the kind's name rather than the kind object itself.
            Observable yearSource = Observable.create( new YearKindSource( context, vodTagKind.getName() ) ).subscribeOn( Schedulers.io() );
            yearSource.map( new KindListUpdater( this ) ).observeOn( AndroidSchedulers.mainThread() )
                    .subscribe( new SecondKindDefaultPicker( this ) );


            filterState.reset();
            // Initial query values for the first movie load. resetSort on the next lines then sets
            // the orders, a page size of 49 and maxPage 0.
            filterState.query = "1-1-33";
            filterState.baseKey = "MoviesPageEx";
            resetSort();
            if( selectedKind != null ){
                filterState.applyTag(selectedKind);
            }
            // append is false here, so loadMovies applies this.kind to filterState. If applyTag
            // rejects the kind, nothing is requested.
            loadMovies(this.kind, false);
        }

        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Observable obsLoadTitle = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public final void subscribe( ObservableEmitter<String> emitter) {
                String tagStr = null;
                if(kind != null){
                    tagStr = kind.getName();
                }
                // Each known kind value string is mapped to its display key by comparing it with
                // string resources. For example, a name equal to the text of R.string.kind_val_zy
                // yields the text of R.string.kind_key_zy. A null kind or an unmatched name yields
                // an empty title.
                final String titleval = getString(R.string.kind_val_dy).equals(tagStr) ? getString(R.string.kind_key_dy) :
                        getString(R.string.kind_val_dsj).equals(tagStr) ? getString(R.string.kind_key_dsj) :
                                getString(R.string.kind_val_zy).equals(tagStr) ? getString(R.string.kind_key_zy) :
                                        getString(R.string.kind_val_ktdm).equals(tagStr) ? getString(R.string.kind_key_ktdm) :
                                                getString(R.string.kind_val_se).equals(tagStr) ? getString(R.string.kind_key_se) :
                                                        getString(R.string.kind_val_yy).equals(tagStr) ? getString(R.string.kind_key_yy) :
                                                                getString(R.string.kind_val_js).equals(tagStr) ? getString(R.string.kind_key_js) : "";
                emitter.onNext( titleval );
                emitter.onComplete();
            }
        });
        obsLoadTitle.subscribeOn( Schedulers.io() ).observeOn( AndroidSchedulers.mainThread() ).subscribe( new Consumer() {
            @Override
            public final void accept(Object value) {
                String val = (String) value;
                titleText.setText( val );
            }
        } );

        firstRowAdapter.addRvItemListener(  firstRowItemListener );
        secondRowAdapter.addRvItemListener( secondRowItemListener );
        thirdRowAdapter.addRvItemListener( thirdRowItemListener );
        fourthRowAdapter.addRvItemListener( fourthRowItemListener );
    }

    @Override
    public final void releaseListeners(){
        // Removes this page from ListenerHub and clears each listener's fragment field. A listener
        // still referenced by a view then stops at its null check. The fields are also nulled so
        // the detached listeners are not attached again.
        ListenerHub.getInstance().removeListener(this);
        if( buttonClickListener != null ){
            buttonClickListener.fragment = null;
            buttonClickListener = null;
        }
        if( filterKeyListener != null ){
            filterKeyListener.fragment = null;
            filterKeyListener = null;
        }
        if( firstRowItemListener != null ){
            firstRowItemListener.fragment = null;
            firstRowItemListener = null;
        }
        if( secondRowItemListener != null ){
            secondRowItemListener.fragment = null;
            secondRowItemListener = null;
        }
        if( thirdRowItemListener != null ){
            thirdRowItemListener.fragment = null;
            thirdRowItemListener = null;
        }
        if( fourthRowItemListener != null ){
            fourthRowItemListener.fragment = null;
            fourthRowItemListener = null;
        }
        if( gridItemClickListener != null ){
            gridItemClickListener.fragment = null;
            gridItemClickListener = null;
        }
        if( gridItemSelectedListener != null ){
            gridItemSelectedListener.fragment = null;
            gridItemSelectedListener = null;
        }
        if( gridKeyListener != null ){
            gridKeyListener.fragment = null;
            gridKeyListener = null;
        }
    }

    @Override
    public final void unregisterListeners(){
        // Cancels any in-flight movie request and detaches the row listeners. onStart adds the same
        // listeners back.
        cancelLoad();
        firstRowAdapter.delRvItemListener(    firstRowItemListener );
        secondRowAdapter.delRvItemListener(   secondRowItemListener );
        thirdRowAdapter.delRvItemListener(    thirdRowItemListener );
        fourthRowAdapter.delRvItemListener(   fourthRowItemListener );
    }

    @Override
    public final void onPause(){
        super.onPause();
    }

    @Override
    public final void onResume(){
        super.onResume();
    }

    /**
     * Handles clicks on the search and filter buttons. A click after releaseListeners has cleared
     * the fragment does nothing.
     */
    public static final class ButtonClickListener implements View.OnClickListener {

        public MoviesPageFragment fragment;

        public ButtonClickListener(final MoviesPageFragment fragment){
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View view) {
            if( null == this.fragment ){
                return;
            }
            final int viewId = view.getId();
            // The local variable fragment declared in this branch shadows the field. In the filter
            // branch below, fragment is the field, meaning the page itself.
            if( R.id.movies_page_ex_search_v == viewId ){

                // Opens the search page for this kind's tag. The host activity must be a
                // MainActivity for the cast to succeed.
                SearchPageExFragment fragment = new SearchPageExFragment( this.fragment.kind.getTag() );
                MainActivity activity = (MainActivity) this.fragment.getActivity();
                activity.changeFragment( fragment );

            }else if( R.id.movies_page_ex_filter_v == viewId ){
                // Brings the tag rows back (header off). It then aligns the adapter's selected and
                // focus indexes with the first visible cell. Example: if position 15 is the first
                // visible cell, both indexes and the grid selection become 15. With no children in
                // the grid they stay as they were.
                toggleHeader(fragment, false );

                int itemPos = 0;
                if( fragment.movieGrid.getChildCount() > 0 ) {
                    itemPos = fragment.movieGrid.getFirstVisiblePosition();
                    fragment.movieAdapter.selectedIndex = itemPos;
                    fragment.movieAdapter.focusIndex = itemPos;
                    fragment.movieGrid.setSelection(itemPos);
                }
            }
        }
    }

    /**
     * Moves focus away from the search and filter buttons with the D-pad. Every path returns
     * false, so the key is never consumed and default handling still runs.
     */
    public static final class FilterKeyListener implements View.OnKeyListener {

        public MoviesPageFragment fragment;

        public FilterKeyListener(final MoviesPageFragment fragment){
            this.fragment = fragment;
        }

        @Override
        public final boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
            // Only non-up events act. Key-up is ignored, so a single press moves focus once rather
            // than twice.
            if( KeyEvent.ACTION_UP == event.getAction() ){
                return false;
            }
            final MoviesPageFragment fragment = this.fragment;
            if( fragment == null ){
                return false;
            }

            final int orgFocusId = v.getId();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if( R.id.movies_page_ex_filter_v == orgFocusId ){
                        Utils.changeViewFocus(fragment.searchButton, true, true);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if( R.id.movies_page_ex_filter_v == orgFocusId ||
                        R.id.movies_page_ex_search_v == orgFocusId ){

                        // When the info line is shown the tag rows are hidden, so RIGHT goes
                        // straight to the grid. Otherwise focus leaves both buttons for the second
                        // row, and the focused-cell reference is dropped without being unfocused.
                        if( fragment.infoText.isShown() ){
                            Utils.changeViewFocus(fragment.gridContainer, true, false);
                            fragment.gridContainer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                            // The runnable is posted so it runs after this key event returns, once
                            // the container has been allowed to pass focus to its children.
                            fragment.gridContainer.post( new SpinnerSelectRunnable2(this, 1));
                        }else{
                            fragment.focusedHolder = null;
                            Utils.changeViewFocus(fragment.searchButton, false, false);
                            Utils.changeViewFocus(fragment.filterButton, false, false);

                            Utils.changeViewFocus(fragment.secondRowRoot, true, false);
                            fragment.secondRowRoot.post( new SpinnerSelectRunnable2(this, 2));
                        }
                        return false;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // DOWN from the filter button enters the first row list. DOWN from the search
                    // button only moves to the filter button.
                    if( R.id.movies_page_ex_filter_v == orgFocusId ){
                        Utils.changeViewFocus(fragment.searchButton, false, false);
                        Utils.changeViewFocus(fragment.filterButton, false, false);

                        Utils.changeViewFocus(fragment.firstRowRoot, true, false);
                        fragment.firstRowRoot.post( new SpinnerSelectRunnable2(this, 0));
                    }else if( R.id.movies_page_ex_search_v == orgFocusId ){
                        Utils.changeViewFocus(fragment.filterButton, true, true);
                    }
                    break;
            }

            return false;
        }
    }

    /**
     * Builds the summary "first-third-fourth" from the current selections, skipping any selection
     * shown as allLabel. Example: first row "Movies", third row "Comedy" and fourth row allLabel
     * give "Movies-Comedy". With both the third and fourth rows on allLabel, the result is just
     * "Movies".
     */
    public static String buildTitle( MoviesPageFragment fragment  ){

        final StringBuilder sb = fragment.titleBuilder;
        sb.setLength(0);

        String firstTag  = null;
        String secondTag = null;
        KindAdapter firstRowAdapter = fragment.firstRowAdapter;
        if( firstRowAdapter.currentKind != null ){
            firstTag = firstRowAdapter.currentKind.getShowName();
        }

        // The third row supplies secondTag and the fourth row supplies thirdTag. The second row's
        // selection is not read here.
        VodTagKindEx selectKind = fragment.thirdRowAdapter.selectedKind;
        if( selectKind != null && !selectKind.getShowName().equals( fragment.allLabel ) ){
            secondTag = selectKind.getShowName();
        }

        String thirdTag = null;
        selectKind = fragment.fourthRowAdapter.selectedKind;
        if( selectKind != null && !selectKind.getShowName().equals( fragment.allLabel ) ){
            thirdTag = selectKind.getShowName();
        }

        if( TextUtils.isEmpty( secondTag ) == false ){
            sb.append( secondTag );
        }

        if( TextUtils.isEmpty( thirdTag ) == false ){
            if( sb.length() > 0 ) {
                sb.append( "-" );
            }
            sb.append( thirdTag );
        }

        // The first-row name is prefixed only when something already follows it and it is not
        // allLabel. When nothing else was picked, it is used alone even if it equals allLabel.
        if( TextUtils.isEmpty( firstTag ) == false ){
            if( sb.length() > 0 ) {
                if( !firstTag.equals(fragment.allLabel) ) {
                    sb.insert(0, "-");
                    sb.insert(0, firstTag);
                }
            }else{
                sb.append( firstTag );
            }
        }

        return sb.toString();
    }

    /**
     * Switches between two layouts. on hides the second, third and fourth rows, shows the info
     * line and gives the grid the small top margin. off does the reverse with the big margin. The
     * first row is never changed here.
     */
    public static void toggleHeader(MoviesPageFragment fragment, boolean on){

        // isShown is also false when an ancestor is hidden, and the swap runs whenever that result
        // differs from on. A repeated call with the same value and a visible ancestor chain does
        // nothing.
        if( fragment.infoText.isShown() != on ){

            final int secondVisibility = on ? View.GONE    : View.VISIBLE;
            final int infoVisibility   = on ? View.VISIBLE : View.GONE;

            fragment.fourthRowRoot.setVisibility( secondVisibility );
            fragment.thirdRowRoot.setVisibility( secondVisibility );
            fragment.secondRowRoot.setVisibility( secondVisibility );
            fragment.infoText.setVisibility(infoVisibility);
            final int topMargin = on ? fragment.smallMarginTop : fragment.bigMarginTop;
            // The new top margin only applies once the modified params are set back on the
            // container.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)fragment.gridContainer.getLayoutParams();
            lp.setMargins(lp.leftMargin, topMargin, lp.rightMargin, lp.bottomMargin);
            fragment.gridContainer.setLayoutParams(lp);
        }
    }

    /**
     * Handles clicks and keys on the vertical first row. It keeps currentKind and previousPosition
     * on the adapter up to date for the other rows and for buildTitle.
     */
    public static final class FirstRowListener implements OnAdapterItemListener {

        public MoviesPageFragment fragment;

        public FirstRowListener(final MoviesPageFragment fragment){
            this.fragment = fragment;
        }

        @Override
        public final void onItemClick(View view, int position) {
            MoviesPageFragment fragment = this.fragment;
            if( fragment != null ){
                final KindAdapter firstRowAdapter = fragment.firstRowAdapter;
                // The mode passed to moveSelection depends on the previous position. For example,
                // a previous position of 1 or 2 gives 1, while 0 or any value above 2 gives 2.
                final int prevPosition = firstRowAdapter.previousPosition;
                VodTagKindEx kindEx = firstRowAdapter.getKindAt(position);
                firstRowAdapter.moveSelection(position, prevPosition != 0 && prevPosition <= 2 ? 1 : 2);
                firstRowAdapter.currentKind = kindEx;
                firstRowAdapter.previousPosition = position;
                // The same kind is mirrored into the second row by an equality lookup. If the
                // second row does not hold it, updateSelection receives -1.
                if( this.fragment.secondRowAdapter != null ){
                    List<VodTagKindEx> dataList = this.fragment.secondRowAdapter.kinds;
                    int index = dataList == null ? -1 : dataList.indexOf( kindEx );
                    fragment.secondRowAdapter.updateSelection(index, 2 );
                }
                // Position 2 is handled separately. It loads the kind at position 0 sorted only by
                // updated_at descending, with 20 items per page and maxPage set to that page size.
                // Every other position restores the default sort from resetSort.
                if( 2 == position  ){
                    fragment.filterState.clearOrders();
                    kindEx = firstRowAdapter.getKindAt(0);
                    fragment.filterState.pageSize = 20;
                    fragment.filterState.putOrderFields("updated_at", "updated_at", "desc");
                    fragment.filterState.maxPage = fragment.filterState.pageSize;
                }else {
                    fragment.resetSort();
                }
                fragment.loadMovies( kindEx, false );
                // After a first-row choice the tag rows are hidden and the info line is shown.
                // loadMovies fills that line when the request finishes.
                toggleHeader(fragment, true );
            }
        }

        @Override
        public final void onItemSelected( View view, int position) {

        }

        @Override
        public final void onItemKeyCode(View view, int keyCode, KeyEvent event, int position ) {
            MoviesPageFragment fragment = this.fragment;
            if( null == fragment ){
                return;
            }
            switch( keyCode ){
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // RIGHT leaves the row only when the grid has movies. The row's position is
                    // kept in selectedPosition, and the row blocks descendant focus so it cannot
                    // take focus back from the grid.
                    if( fragment.movieAdapter.getCount() > 0 ) {
                        fragment.firstRowAdapter.selectedPosition = position;
                        fragment.firstRowRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        Utils.changeViewFocus(fragment.firstRowRoot, false, false);
                        Utils.changeViewFocus(fragment.gridContainer, true, false);
                        fragment.gridContainer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        fragment.gridContainer.post(new DeferredAction(this, 13));
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_UP:
                    // UP leaves the row only from its top item and goes to the filter button. From
                    // other items the default navigation moves within the list.
                    if( position == 0 ){
                        fragment.firstRowRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        Utils.changeViewFocus(fragment.firstRowRoot, false, false);
                        Utils.changeViewFocus(fragment.filterButton, true, true );
                    }
                    break;
            }
        }

        @Override
        public final void onItemLongClick( View view, int position) {

        }
    }

    /**
     * Handles the second row, whose choice also drives the first row's current kind and highlight.
     */
    public static final class SecondRowListener implements OnAdapterItemListener {

        public MoviesPageFragment fragment;

        public SecondRowListener(MoviesPageFragment fragment){
            this.fragment = fragment;
        }

        @Override
        public final void onItemClick( View view, int position) {

            MoviesPageFragment fragment = this.fragment;
            if( null == fragment ){
                return;
            }
            // Unlike the third and fourth rows, a second-row click restores the default sort
            // before loading.
            fragment.resetSort();

            VodTagKindEx kindEx = fragment.secondRowAdapter.getKind(position);
            fragment.secondRowAdapter.selectedKind = kindEx;
            // The choice also becomes the first row's current kind, so buildTitle uses it as the
            // leading tag.
            fragment.firstRowAdapter.currentKind = kindEx;
            fragment.secondRowAdapter.updateSelection(position, 2);
            fragment.secondRowAdapter.focusedPosition = position;
            fragment.loadMovies( kindEx, false );


            KindAdapter firstRowAdapter = this.fragment.firstRowAdapter;
            if( firstRowAdapter != null ) {
                List<VodTagKindEx> dataList = this.fragment.firstRowAdapter.kinds;
                // The first row's highlight follows by an equality lookup, getting -1 when the
                // kind is absent. previousPosition is read but not updated here, so the mode still
                // follows the last first-row click.
                int index = dataList == null ? -1 : dataList.indexOf(kindEx);
                int prevPosition = firstRowAdapter.previousPosition;
                firstRowAdapter.moveSelection(index, prevPosition != 0 && prevPosition <= 2 ? 1 : 2 );
            }
        }

        @Override
        public final void onItemSelected( View view, int position) {

        }

        @Override
        public final void onItemKeyCode(View view, int keyCode, android.view.KeyEvent event, int position  ) {
            MoviesPageFragment fragment = this.fragment;
            if( null == this.fragment ){
                return;
            }
            switch( keyCode ){
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // LEFT leaves the row only from its first item, going to the search button.
                    // DOWN always moves to the third row and posts a KindFocusTask carrying this
                    // position.
                    if( position == 0 ) {
                        fragment.secondRowRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        Utils.changeViewFocus(fragment.secondRowRoot, false, false);
                        Utils.changeViewFocus(fragment.searchButton, true, true);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    fragment.secondRowRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    Utils.changeViewFocus(fragment.secondRowRoot, false, false);
                    Utils.changeViewFocus(fragment.thirdRowRoot, true, false);
                    fragment.thirdRowRoot.post( new KindFocusTask(this, position, 7));
                    break;
            }
        }

        @Override
        public final void onItemLongClick( View view, int position) {

        }
    }

    /**
     * Handles the third row. A click keeps the current sort orders and records the selection,
     * which buildTitle shows as the middle tag.
     */
    public static final class ThirdRowListener implements OnAdapterItemListener {

        public MoviesPageFragment fragment;

        public ThirdRowListener(MoviesPageFragment fragment){
            this.fragment = fragment;
        }

        @Override
        public final void onItemClick(View view, int position) {
            MoviesPageFragment fragment = this.fragment;
            if( null == this.fragment ){
                return;
            }
            VodTagKindEx kindEx = fragment.thirdRowAdapter.getKind(position);
            fragment.thirdRowAdapter.selectedKind = kindEx;
            fragment.thirdRowAdapter.updateSelection(position, 2);
            fragment.thirdRowAdapter.focusedPosition = position;
            fragment.loadMovies( kindEx, false );
        }

        @Override
        public final void onItemSelected(View view, int position) {

        }

        @Override
        public final void onItemKeyCode(View view, int keyCode, KeyEvent event, int position ) {
            MoviesPageFragment fragment = this.fragment;
            if( null == this.fragment ){
                return;
            }
            switch( keyCode ){
                // LEFT from the first item goes to the search button. UP and DOWN post a
                // ScrollToPositionRunnable with this position on the neighbouring row's root.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if( position == 0 ) {
                        fragment.thirdRowRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        Utils.changeViewFocus(fragment.thirdRowRoot, false, false);
                        Utils.changeViewFocus(fragment.searchButton, true, true);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    fragment.thirdRowRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    Utils.changeViewFocus(fragment.thirdRowRoot, false, false);
                    Utils.changeViewFocus(fragment.secondRowRoot, false, false);
                    fragment.secondRowRoot.post( new ScrollToPositionRunnable(this, position, 0));
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    fragment.thirdRowRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    Utils.changeViewFocus(fragment.thirdRowRoot, false, false);
                    Utils.changeViewFocus(fragment.fourthRowRoot, true, false);
                    fragment.fourthRowRoot.post(new ScrollToPositionRunnable(this, position, 1));
                    break;
            }
        }

        @Override
        public final void onItemLongClick(View view, int position) {

        }
    }

    /**
     * Handles the fourth row. A click keeps the current sort and records the selection that
     * buildTitle shows as the last tag.
     */
    public static final class FourthRowListener implements OnAdapterItemListener {

        public MoviesPageFragment fragment;

        public FourthRowListener(MoviesPageFragment fragment){
            this.fragment = fragment;
        }

        @Override
        public final void onItemClick( View view, int position) {
            MoviesPageFragment fragment = this.fragment;
            if( null == this.fragment ){
                return;
            }
            VodTagKindEx kindEx = fragment.fourthRowAdapter.getKind(position);
            fragment.fourthRowAdapter.selectedKind = kindEx;
            fragment.fourthRowAdapter.updateSelection(position, 2);
            fragment.fourthRowAdapter.focusedPosition = position;
            fragment.loadMovies( kindEx, false );
        }

        @Override
        public final void onItemSelected( View view, int position) {

        }

        @Override
        public final void onItemKeyCode(View view, int keyCode, android.view.KeyEvent event, int position ) {
            MoviesPageFragment fragment = this.fragment;
            if( null == this.fragment ){
                return;
            }
            switch( keyCode ){
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if( position == 0 ) {
                        fragment.fourthRowRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        Utils.changeViewFocus(fragment.fourthRowRoot, false, false);
                        Utils.changeViewFocus(fragment.searchButton, true, true);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    fragment.fourthRowRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    Utils.changeViewFocus(fragment.fourthRowRoot, false, false);
                    Utils.changeViewFocus(fragment.thirdRowRoot, true, false);
                    fragment.thirdRowRoot.post( new KindFocusTask(this, position, 6));
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // DOWN enters the grid only when it has movies. Otherwise the key falls
                    // through and focus stays in this row.
                    if( fragment.movieAdapter.getCount() > 0 ) {
                        fragment.fourthRowRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        Utils.changeViewFocus(fragment.fourthRowRoot, false, false);
                        Utils.changeViewFocus(fragment.gridContainer, true, false);
                        Utils.changeViewFocus(fragment.movieGrid, true, true );
                        fragment.gridContainer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        fragment.gridContainer.post( new DeferredAction(this, 14) );
                    }
                    break;
            }
        }

        @Override
        public final void onItemLongClick( View view, int position) {

        }
    }

    /**
     * Opens the details page for a clicked poster, using the poster view as the shared element of
     * the transition.
     */
    public static final class GridItemClickListener implements AdapterView.OnItemClickListener {

        public MoviesPageFragment fragment;

        public GridItemClickListener( MoviesPageFragment fragment){
            this.fragment = fragment;
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            MoviesPageFragment fragment = this.fragment;
            if( null == fragment ){
                return;
            }

            // Every grid cell view carries its MovieItemHolder as its tag. The holder's poster
            // view is matched by its own transition name.
            MovieItemHolder holder = (MovieItemHolder) view.getTag();
            View transView = holder.posterImage;
            fragment.movieAdapter.selectedIndex = position;
            VodTagMovie movie = null;
            // A failed lookup leaves movie null, and DetailsPage is still created with that null.
            try {
                movie = fragment.movieAdapter.movies.get( position );
            }catch( Exception e ){}
            DetailsPage detailsFragment = new DetailsPage( movie );
            // The details page is registered with ListenerHub before it is shown. This page
            // removes itself from the hub in releaseListeners.
            ListenerHub.getInstance().addListener( detailsFragment );
            FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
            transaction.setReorderingAllowed(true);
            transaction.addSharedElement(transView, transView.getTransitionName());
            // Adding the transaction to the back stack lets back navigation return to this grid.
            // The details page replaces the content of main_fragment_container.
            transaction.addToBackStack(null);
            transaction.replace(R.id.main_fragment_container,detailsFragment);
            transaction.commit();
        }
    }

    /**
     * Draws the focus state on whichever grid cell is selected.
     */
    public static final class GridItemSelectedListener implements AdapterView.OnItemSelectedListener {

        public MoviesPageFragment fragment;

        public GridItemSelectedListener( MoviesPageFragment fragment){
            this.fragment = fragment;
        }

        @Override
        public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            MoviesPageFragment fragment = this.fragment;
            // Selection changes are ignored while the grid container is not focusable.
            if( null != fragment && fragment.gridContainer.isFocusable() ){

                if( fragment.focusedHolder != null ){
                    fragment.movieAdapter.setItemFocused(fragment.focusedHolder, false);
                    fragment.focusedHolder = null;
                }

                // Reaching position 0 hides the info line and brings the tag rows back.
                if( position == 0 ){
                    toggleHeader( this.fragment, false );
                }

                fragment.focusedHolder = (MovieItemHolder)view.getTag();
                fragment.movieAdapter.setItemFocused(fragment.focusedHolder, true);
                fragment.movieAdapter.focusIndex = position;
            }
        }

        @Override
        public final void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Handles D-pad keys inside the grid. Like FilterKeyListener, it returns false on every path,
     * so the grid's own navigation still runs.
     */
    public static final class GridKeyListener implements View.OnKeyListener {

        public MoviesPageFragment fragment;

        public GridKeyListener( MoviesPageFragment fragment ){
            this.fragment = fragment;
        }

        @Override
        public final boolean onKey(View view, int keyCode, android.view.KeyEvent event) {
            if( null != fragment && KeyEvent.ACTION_UP != event.getAction() ){
                if( KeyEvent.KEYCODE_DPAD_DOWN == keyCode ) {
                    int position = fragment.movieGrid.getSelectedItemPosition();
                    int columns = fragment.movieGrid.getNumColumns();
                    // DOWN from the top row of a grid holding more than one row of items shows the
                    // info line, with the summary and current page. Example: with 5 columns, 30
                    // items and position 3 selected, the header turns on. If the line is already
                    // shown, the method returns at once.
                    if( position >= 0 && position < columns && fragment.movieAdapter.getCount() > columns ){
                        if( fragment.infoText.isShown() ){
                            return false;
                        }

                        fragment.infoText.setText(fragment.getString(R.string.movies_page_ex_title_fmt,
                                buildTitle(fragment), fragment.filterState.currentPage));
                        toggleHeader( fragment, true);
                    }else if (fragment.loadDisposable == null && !fragment.movieGrid.canScrollVertically(1) ) {
                        // load the next page once the grid reached its bottom
                        FilterState filterState = fragment.filterState;
                        int currentPage = filterState.pageState;
                        int totalPage  = filterState.pageCount;
                        int newPage     = currentPage + 1;
                        if (newPage <= totalPage) {
                            filterState.pageState = newPage;
                            // A null kind with append true skips applyTag, so the current filters
                            // are reused with the new page number.
                            fragment.loadMovies(null, true);
                        }
                    }
                }else if( KeyEvent.KEYCODE_DPAD_UP == keyCode ){
                    int itemIndex = fragment.movieAdapter.focusIndex;
                    int columns = fragment.movieGrid.getNumColumns();
                    // UP from the top row leaves the grid. It blocks the grid's descendant focus,
                    // clears the selection and the focused drawing, gives focus to the fourth row
                    // and posts a TabScrollRunnable.
                    if( itemIndex >= 0 && itemIndex < columns ){
                        fragment.gridContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        Utils.changeViewFocus(fragment.gridContainer, false, false);
                        fragment.movieGrid.setSelection(-1);
                        fragment.movieAdapter.setItemFocused(fragment.focusedHolder, false);

                        Utils.changeViewFocus(fragment.fourthRowRoot, true, false);
                        fragment.thirdRowRoot.post( new TabScrollRunnable(this, 1));
                    }else{
                        // Example with 5 columns: selected position 7 lies in row 1, so moving up
                        // from there brings the tag rows back.
                        int rowIndex = fragment.movieGrid.getSelectedItemPosition() / fragment.movieGrid.getNumColumns();
                        if( rowIndex == 1 ){
                            toggleHeader( fragment, false );
                        }
                    }
                }else if( KeyEvent.KEYCODE_DPAD_LEFT == keyCode ){
                    int itemIndex = fragment.movieAdapter.focusIndex;
                    // LEFT from the leftmost column goes to the first row. With 5 columns, that is
                    // focusIndex 0, 5, 10 and so on. The cell is remembered in selectedIndex
                    // before leaving.
                    if( itemIndex % fragment.movieGrid.getNumColumns() == 0 ){
                        fragment.movieAdapter.selectedIndex  = itemIndex;
                        fragment.gridContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        Utils.changeViewFocus(fragment.gridContainer, false, false);
                        fragment.movieAdapter.setItemFocused(fragment.focusedHolder, false);
                        Utils.changeViewFocus(fragment.firstRowRoot, true, false);
                        fragment.firstRowRoot.post( new TabScrollRunnable(this, 0));
                    }
                }

            }
            return false;
        }
    }

    /**
     * Starts a movie request for val, or for the next page when append is true, and returns
     * whether one was started. Each call cancels the previous request first, so loadDisposable
     * tracks at most one request.
     */
    public final boolean loadMovies(VodTagKind val, final boolean append){
        cancelLoad();
        // For a fresh load the tag is applied to filterState. If applyTag rejects it and nothing
        // else (such as the sort) changed since the last load, the method returns false with the
        // previous request already cancelled and the loading bar left as it was.
        if( append == false ) {
            if (filterState.applyTag(val) == false && filterState.dirty == false ) {
                return false;
            }
        }
        loadingBar.setVisibility(View.VISIBLE);
        // The request is built from the current filterState. Every field set before this call,
        // such as tags, orders, page size and pageState, shapes it.
        Observable servSource = KindTagHelper.getInstance().scanMovies( ActivityClassProvider.getActivityClass(), getContext(), filterState );
        Observable mappedSource = servSource.map( new Function(){
            @Override
            public final Object apply(Object value){

                List movies = (List) value;
                int count = movies == null ? 0 : movies.size();
                Context context = getContext();
                for( int i = 0 ; i < count; ++i ){
                    VodTagMovie movie = (VodTagMovie) movies.get( i );

                    String dataUrl = movie.getImg();
                    // Relative paths get the current data host prefixed, with a slash inserted
                    // when missing. Example: "img/a.jpg" becomes host + "/img/a.jpg", while
                    // "/img/a.jpg" keeps its own slash. A path starting with "http" is left
                    // unchanged.
                    if( TextUtils.isEmpty( dataUrl ) == false && !dataUrl.startsWith( "http" )){
                        dataUrl = dataUrl.startsWith( "/" ) ? dataUrl : ( "/" + dataUrl );
                        movie.setImg( HostUtil.Ins().getCurDataHost() + dataUrl );
                    }

                    // The background image gets the same host rewrite. It is also preloaded
                    // through Glide, including when it was already a full URL.
                    dataUrl = movie.getBgImg();
                    if( TextUtils.isEmpty( dataUrl ) == false ){
                        if( !dataUrl.startsWith( "http" )) {
                            dataUrl = dataUrl.startsWith("/") ? dataUrl : ("/" + dataUrl);
                            dataUrl = HostUtil.Ins().getCurDataHost() + dataUrl;
                            movie.setBgImg(dataUrl);
                        }
                        // warm the image cache with the background picture
                        Glide.with(context).asBitmap().load( dataUrl ).preload();
                    }
                }
                // The list's items are changed in place and the list itself is returned. A null
                // list passes through as null.
                return movies;
            }
        } ).observeOn( AndroidSchedulers.mainThread() );
        Consumer onMovies = new Consumer() {

            @Override
            public final void accept(Object value) {

                List vodTags = (List) value;
                if( null != movieAdapter ){
                    // Replaces the grid content on a fresh load and adds to it when appending.
                    // Only a fresh load posts DeferredAction 12 on the grid container.
                    movieAdapter.setMovies( vodTags, append );
                    if( append != true ) {
                        gridContainer.post(new DeferredAction(MoviesPageFragment.this, 12));
                    }
                }
                if( null != loadingBar ){
                    loadingBar.setVisibility( View.GONE );
                }

                if( null != infoText ){
                    infoText.setText(getString(R.string.movies_page_ex_title_fmt,
                            buildTitle(MoviesPageFragment.this), filterState.currentPage));
                }
                // Clearing the handle here lets GridKeyListener start the next page load.
                cancelLoad();
            }
        };
        Consumer onError = new Consumer() {
            @Override
            public final void accept(Object value) {
                Throwable throwable = (Throwable) value;
                if( null != movieAdapter ){
                    // On failure setMovies receives null with the same append flag. The loading
                    // bar and the info line are reset the same way as on success.
                    movieAdapter.setMovies( null, append );
                }
                if( null != loadingBar ){
                    loadingBar.setVisibility( View.GONE );
                }
                if( null != infoText ){
                    infoText.setText(getString(R.string.movies_page_ex_title_fmt,
                            buildTitle(MoviesPageFragment.this), filterState.currentPage));
                }
                cancelLoad();
            }
        };
        // Keeping the observer in loadDisposable lets cancelLoad dispose of it later.
        loadDisposable = mappedSource.subscribe( onMovies, onError );
        return true;
    }

    /**
     * Default sort: year descending, then updated_at descending, with 49 items per page and
     * maxPage 0. FirstRowListener replaces it when position 2 is clicked.
     */
    public final void resetSort(){
        filterState.clearOrders();
        filterState.pageSize = 49;
        filterState.maxPage = 0;
        filterState.putOrderFields( "year", "year", "desc" );
        filterState.putOrderFields("updated_at", "updated_at", "desc");
    }

    /**
     * Disposes the tracked request and clears the field. With nothing tracked it does nothing, so
     * repeated calls have no further effect.
     */
    public final void cancelLoad() {
        Disposable loadDisposable = this.loadDisposable;
        if (loadDisposable != null) {
            loadDisposable.dispose();
            this.loadDisposable = null;
        }
    }
}
