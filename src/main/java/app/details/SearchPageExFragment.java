/*
 * Runs a TV search screen with a key pad grid, a text field, a horizontal row of kinds and a movie
 * grid, all reached with the D-pad. Every text change, kind click, retry and page request goes
 * through loadMovies, which holds at most one movie observer in moviesLoadTask and replaces it on
 * each call. Each nested listener keeps a back reference to the fragment and returns early once it
 * is null, so onReleaseView can detach them. Focus moves between areas by blocking or opening
 * descendant focus on the root frames, and posting runnables that run after the switch.
 */
package app.details;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.movies.detail.MovieGridAdapter3;
import app.movies.detail.SearchInputAdapter;
import app.movies.detail.SearchKindAdapter;
import app.vod.FilterState;
import app.vod.ListenerHub;

import com.linklib.listeners.OnAdapterItemListener;
import com.linklib.utils.Utils;
import com.models.vod.datas.VodTagKindEx;
import com.newvod.dream.R;
import com.views.TvGridView;
import com.prinolix.db.datas.VodTagKind;
import com.prinolix.db.datas.VodTagMovie;
import com.prinolix.utils.PIDSet;
import com.prinolix.utils.VodTagHelper;
import com.renbevia.MainActivity;

import app.base.BaseFragment;
import tasks.DeferredAction;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The views are inflated once and kept in rootView. The adapters and listeners are created in
 * onCreate, so they outlive any re-creation of the view.
 */
public class SearchPageExFragment extends BaseFragment {

    public final static int NO_FLAG = 0x00;

    public FrameLayout inputListRoot;

    public RecyclerView inputListView;

    public FrameLayout kindsRoot;

    public RecyclerView kindsView;

    public FrameLayout moviesRoot;

    public TvGridView moviesView;

    public EditText inputEdit;

    public LinearLayout inputTypeView;

    public TextView emptyView;

    public TextView delView;

    public ImageView voiceView;

    public TextView noDatasText;

    public Button noDatasButton;

    public TextView zhuyinView;

    public TextView pinyinView;

    public ProgressBar moviesProgress;

    /**
     * Set once by the constructor. The no-argument constructor uses PIDSet.ALL_KIND.
     */
    public final int kindId;

    public String filterKey;

    /**
     * Holds the applied kind tags and the paging counters pageState and pageCount. Kind clicks
     * edit its tags, and the DPAD_DOWN branch of MovieKeyListener raises pageState before a
     * reload.
     */
    public FilterState kindsPager;

    public SearchInputAdapter inputListAdapter;

    public SearchKindAdapter kindsAdapter;

    public MovieGridAdapter3 moviesAdapter;

    /**
     * The grid cell currently drawn as focused. MovieItemSelectedListener swaps it on each
     * selection, and every path that moves focus out of the grid calls updateFocusState on it with
     * false, so no cell stays highlighted.
     */
    public MovieGridAdapter3.MovieViewHolder selectedMovieHolder;

    public VodTagHelper tagHelper;

    /**
     * Three color lists loaded in onCreate and given to kindsAdapter.statusColors in onCreateView,
     * in the order of the sel, spec and none resources.
     */
    public ColorStateList[] itemTextColors;

    /**
     * Observer of the kinds load started in onCreateView. It is disposed and cleared
     * before each restart and in onReleaseData.
     */
    public Disposable kindsLoadTask;

    /**
     * Observer of the latest movie load. The no-data retry and the paging key both do nothing
     * while it is non-null, so neither can start a load over a held one.
     */
    public Disposable moviesLoadTask;

    public SearchClickListener clickListener;

    public MovieItemClickListener movieItemClickListener;

    public MovieItemSelectedListener movieItemSelectedListener;

    public MovieKeyListener movieKeyListener;

    public ButtonKeyListener buttonKeyListener;

    public InputTextWatcher inputTextWatcher;

    public InputListListener inputListListener;

    public KindsListener kindsListener;

    /**
     * Labels put into the key pad when the pinyin toggle is on. zhuyinKeys, together with
     * zhuyinExtraKeys, replace them when the zhuyin toggle is on.
     */
    public String[] pinyinKeys;

    public String[] zhuyinKeys;

    public String[] zhuyinExtraKeys;

    // Cancels a running search and starts a new one.
    public static void loadMovies(SearchPageExFragment fragment, boolean append) {

        // Any previous observer is disposed and the field is cleared before a new one is
        // built, so moviesLoadTask holds at most one. Example: two quick keystrokes store T1, then
        // dispose T1 and store T2.
        Disposable task = fragment.moviesLoadTask;

        if (task != null) {

            task.dispose();

            fragment.moviesLoadTask = null;
        }

        // The progress bar is shown on every call, including paging, retries and kind clicks.
        fragment.moviesProgress.setVisibility(View.VISIBLE);

        // The chain starts from a SearchQueryEmitter carrying append, then applies KindListSource
        // and AndroidSchedulers.mainThread() in that order. A second SearchQueryEmitter becomes the
        // observer's second argument.
        Observable single = Observable.create(new SearchQueryEmitter(fragment, append))
                .flatMap(new KindListSource(fragment))
                .observeOn(AndroidSchedulers.mainThread());

        // Later loadMovies calls and the moviesLoadTask null checks in the click and key handlers
        // all depend on the observer being stored here.
        fragment.moviesLoadTask = single.subscribe(new SearchResultsConsumer(fragment, append),
                new SearchQueryEmitter(fragment, append));
    }

    public SearchPageExFragment() {

        super();

        // With no argument the fragment covers every kind. filterKey starts null in both
        // constructors.
        kindId = PIDSet.ALL_KIND;
        filterKey = null;
    }

    public SearchPageExFragment(int kindId) {

        super();

        this.kindId = kindId;
        filterKey = null;
    }

    /**
     * onPause() and onResume() do nothing but call the superclass. onStart() adds nothing to the
     * superclass call.
     */
    @Override
    public final void onPause() {

        super.onPause();
    }

    @Override
    public final void onResume() {

        super.onResume();
    }

    @Override
    public final void onStart() {

        super.onStart();
    }

    /**
     * Creates the helper, adapters and listeners once per fragment instance, before any view
     * exists, so onCreateView can wire them to views that may be re-created. Each listener
     * receives this fragment as its back reference.
     */
    @Override
    public final void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        Context context = getContext();

        buttonKeyListener = new ButtonKeyListener(this);

        clickListener = new SearchClickListener(this);

        tagHelper = new VodTagHelper();

        inputListAdapter = new SearchInputAdapter(context);

        moviesAdapter = new MovieGridAdapter3(context);

        kindsAdapter = new SearchKindAdapter(context);

        inputListListener = new InputListListener(this);

        inputTextWatcher = new InputTextWatcher(this);

        kindsListener = new KindsListener(this);

        movieItemClickListener = new MovieItemClickListener(this);

        movieItemSelectedListener = new MovieItemSelectedListener(this);

        movieKeyListener = new MovieKeyListener(this);

        // Each color list is resolved through ResourcesCompat.getColorStateList with the resources
        // and theme read here. The array order is passed to kindsAdapter unchanged.
        Resources resources = getResources();
        Resources.Theme theme = getActivity().getTheme();

        itemTextColors = new ColorStateList[]{

                ResourcesCompat.getColorStateList(resources, R.color.movies_kind_item_ex_sel_color, theme),

                ResourcesCompat.getColorStateList(resources, R.color.movies_kind_item_ex_spec_color, theme),

                ResourcesCompat.getColorStateList(resources, R.color.movies_kind_item_ex_none_color, theme)};
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        // Inflation, lookups, tags, layout managers and the text watcher run only on the first
        // call. The listener wiring below runs on every call and attaches to the kept views.
        View view = rootView;

        if (null == view) {

            view = inflater.inflate(R.layout.search_page_ex_layout, viewGroup, false);

            rootView = (ViewGroup) view;

            inputListRoot = view.findViewById(R.id.search_page_ex_input_list_rootv);

            inputListView = view.findViewById(R.id.search_page_ex_input_list_rv);

            kindsRoot = view.findViewById(R.id.search_page_ex_kinds_rootv);

            kindsView = view.findViewById(R.id.search_page_ex_kinds_rv);

            moviesRoot = view.findViewById(R.id.search_page_ex_movies_rootv);

            moviesView = view.findViewById(R.id.search_page_ex_movies_rv);

            inputEdit = view.findViewById(R.id.search_page_ex_input_v);

            inputTypeView = view.findViewById(R.id.search_page_ex_input_type_v);

            emptyView = view.findViewById(R.id.search_page_ex_empty_v);

            delView = view.findViewById(R.id.search_page_ex_del_v);

            voiceView = view.findViewById(R.id.search_page_ex_voice_v);

            noDatasText = view.findViewById(R.id.search_page_ex_no_datas_v);

            noDatasButton = view.findViewById(R.id.search_page_ex_no_datas_btn_v);

            pinyinView = view.findViewById(R.id.search_page_ex_py_v);

            zhuyinView = view.findViewById(R.id.search_page_ex_zy_v);

            moviesProgress = view.findViewById(R.id.search_page_ex_movies_load_v);

            // The two toggles start opposite and SearchClickListener flips both together. So
            // exactly one tag is TRUE at any time.
            pinyinView.setTag(Boolean.TRUE);

            zhuyinView.setTag(Boolean.FALSE);

            Context context = getContext();

            inputListView.setLayoutManager(new GridLayoutManager(context, 6));

            inputListView.setAdapter(inputListAdapter);

            kindsView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            kindsView.setAdapter(kindsAdapter);

            moviesView.setAdapter(moviesAdapter);

            // Attached once, so every change to the text runs InputTextWatcher, which starts a
            // search unless the fragment is suspended.
            inputEdit.addTextChangedListener(inputTextWatcher);
        }

        // The adapters get their RecyclerView here. KindsListener.onItemClick updates kind
        // statuses only while kindsAdapter.recyclerView is set.
        inputListAdapter.recyclerView = inputListView;

        inputListAdapter.addRvItemListener(inputListListener);

        kindsAdapter.recyclerView = kindsView;

        kindsAdapter.statusColors = itemTextColors;

        kindsAdapter.addRvItemListener(kindsListener);

        moviesView.setOnItemClickListener(movieItemClickListener);

        moviesView.setOnItemSelectedListener(movieItemSelectedListener);

        moviesView.setOnKeyListener(movieKeyListener);

        inputTypeView.setOnClickListener(clickListener);

        emptyView.setOnClickListener(clickListener);

        delView.setOnClickListener(clickListener);

        voiceView.setOnClickListener(clickListener);

        inputEdit.setOnClickListener(clickListener);

        noDatasButton.setOnClickListener(clickListener);

        // ButtonKeyListener handles D-pad moves among these six views, and clickListener handles
        // their clicks by view id.
        inputTypeView.setOnKeyListener(buttonKeyListener);

        emptyView.setOnKeyListener(buttonKeyListener);

        delView.setOnKeyListener(buttonKeyListener);

        voiceView.setOnKeyListener(buttonKeyListener);

        inputEdit.setOnKeyListener(buttonKeyListener);

        noDatasButton.setOnKeyListener(buttonKeyListener);

        // When the movie grid frame is not open to descendant focus, a DeferredAction with
        // argument 15 is posted to the text field to run after this pass.
        if (moviesRoot.getDescendantFocusability() != ViewGroup.FOCUS_AFTER_DESCENDANTS) {

            inputEdit.post(new DeferredAction(this, 15));
        }

        // Nothing loaded yet: start the background load.
        if (inputListAdapter.getItemCount() <= 0) {

            // The kinds load runs only while the key pad adapter is empty. A previous kinds
            // observer is first disposed and dropped.
            Disposable task = kindsLoadTask;

            if (task != null) {

                task.dispose();

                kindsLoadTask = null;
            }

            // KindListSource is both the start of this chain and the success consumer.
            // .subscribeOn(Schedulers.io()) and .observeOn(AndroidSchedulers.mainThread()) are
            // applied in that order, and there is no error consumer.
            Observable single = Observable.create(new KindListSource(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            // Kept so that onReleaseData and the next load start can dispose it.
            kindsLoadTask = single.subscribe(new KindListSource(this));
        }

        return view;
    }

    @Override
    public final void onReleaseView() {

        // Removes this fragment from ListenerHub, then nulls the back reference in the watcher and
        // the three grid listeners. Each of them checks that reference first, so a callback
        // arriving after release returns at once.
        ListenerHub.getInstance().removeListener(this);

        InputTextWatcher textWatcher = inputTextWatcher;

        if (null != textWatcher) {

            textWatcher.fragment = null;
            inputTextWatcher = null;
        }

        MovieItemClickListener clickListener = movieItemClickListener;

        if (null != clickListener) {

            clickListener.fragment = null;
            movieItemClickListener = null;
        }

        MovieItemSelectedListener selectedListener = movieItemSelectedListener;

        if (null != selectedListener) {

            selectedListener.fragment = null;
            movieItemSelectedListener = null;
        }

        MovieKeyListener keyListener = movieKeyListener;

        if (null != keyListener) {

            keyListener.fragment = null;
            movieKeyListener = null;
        }
    }

    @Override
    public final void onReleaseData() {

        // Disposes the kinds and movies observers and clears the fields, so a later view
        // creation starts a new kinds load cleanly.
        Disposable task = kindsLoadTask;

        if (task != null) {

            task.dispose();

            kindsLoadTask = null;
        }

        Disposable moviesTask = moviesLoadTask;

        if (moviesTask != null) {

            moviesTask.dispose();

            moviesLoadTask = null;
        }
    }

    /**
     * One click handler for six views, branching on view id. It does nothing once its fragment
     * reference is null.
     */
    public static final class SearchClickListener implements View.OnClickListener {

        public SearchPageExFragment fragment;

        public SearchClickListener(SearchPageExFragment ref) {

            fragment = ref;
        }

        @Override
        public final void onClick(View view) {

            SearchPageExFragment ref = fragment;

            if (null == ref) {

                return;
            }

            int id = view.getId();

            TextView pinyin = ref.pinyinView;

            TextView zhuyin = ref.zhuyinView;

            if (R.id.search_page_ex_input_type_v == id) {

                // Both tags flip on each click. Example: from pinyin TRUE and zhuyin FALSE, one
                // click turns pinyin false with no background, turns zhuyin true with the
                // highlight, and refills the key pad with zhuyinKeys plus zhuyinExtraKeys.
                boolean pinyinOn = !(Boolean) pinyin.getTag();

                boolean zhuyinOn = !(Boolean) zhuyin.getTag();

                pinyin.setTag(pinyinOn);

                zhuyin.setTag(zhuyinOn);

                if (pinyinOn) {

                    pinyin.setBackgroundResource(R.drawable.search_page_ex_py_v_bg);

                    ref.inputListAdapter.setItems(ref.pinyinKeys, null);

                } else {

                    pinyin.setBackgroundResource(0);
                }

                if (zhuyinOn) {

                    zhuyin.setBackgroundResource(R.drawable.search_page_ex_py_v_bg);

                    ref.inputListAdapter.setItems(ref.zhuyinKeys, ref.zhuyinExtraKeys);

                } else {

                    zhuyin.setBackgroundResource(0);
                }

            } else if (R.id.search_page_ex_input_v == id) {

                // Clicking the field clears its text and hint, then asks InputMethodManager for
                // the soft keyboard. Clearing the text also fires the watcher.
                ref.inputEdit.setText("");

                ref.inputEdit.setHint("");

                Context context = view.getContext();

                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

                inputMethodManager.showSoftInput(view, 0);

            } else if (R.id.search_page_ex_empty_v == id) {

                // Clearing the whole text fires the watcher, which starts a search unless the
                // fragment is suspended.
                ref.inputEdit.getText().clear();

            } else if (R.id.search_page_ex_del_v == id) {

                // Removes only the last character. Example: "abc" becomes "ab". On empty text
                // nothing changes, so the watcher does not fire.
                Editable editable = ref.inputEdit.getText();

                int len = editable.length();

                if (len > 0) {

                    editable.delete(len - 1, len);
                }

            } else if (R.id.search_page_ex_voice_v == id) {

                // The voice button asks for speech the way the remote's search key does.
                ((MainActivity) ref.getActivity()).handleVoiceKey(KeyEvent.KEYCODE_SEARCH);

            } else if (R.id.search_page_ex_no_datas_btn_v == id) {

                // The retry acts only while no movie observer is held. It takes focus off the
                // grid, hides the no-data text and button, posts DeferredAction with argument 18,
                // and reloads with append false, so the result replaces the list and the no-data
                // state is shown again when it is still empty.
                if (ref.moviesLoadTask == null) {

                    Utils.changeViewFocus(ref.moviesRoot, false, false);

                    Utils.changeViewFocus(fragment.moviesView, false, false);

                    fragment.moviesRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                    fragment.noDatasButton.setVisibility(View.GONE);

                    fragment.noDatasText.setVisibility(View.GONE);

                    fragment.inputEdit.post(new DeferredAction(this, 18));

                    SearchPageExFragment.loadMovies(fragment, false);
                }
            }
        }
    }

    public static final class InputTextWatcher implements TextWatcher {

        public SearchPageExFragment fragment;

        public InputTextWatcher(SearchPageExFragment ref) {

            fragment = ref;
        }

        @Override
        public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Every edit reaches here, whether typed, appended from the key pad, deleted or cleared.
         * loadMovies replacing the held observer is what keeps quick edits from stacking loads.
         */
        @Override
        public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            SearchPageExFragment ref = fragment;

            if (null == ref) {

                return;
            }

            // While suspended is true, a text change starts no load.
            if (!ref.suspended) {

                loadMovies(ref, false);
            }
        }

        @Override
        public final void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Handles the key pad grid, which these handlers treat as six columns wide.
     */
    public static final class InputListListener implements OnAdapterItemListener {

        public SearchPageExFragment fragment;

        public InputListListener(SearchPageExFragment ref) {

            fragment = ref;
        }

        /**
         * Records the clicked position and appends that key to the field, which triggers a search
         * through InputTextWatcher. An out-of-range position is caught and leaves key null.
         */
        @Override
        public final void onItemClick(View view, int position) {

            SearchPageExFragment ref = fragment;

            if (null != ref) {

                SearchInputAdapter searchInputAdapter = ref.inputListAdapter;

                searchInputAdapter.selectedPosition = position;

                TextView input = ref.inputEdit;

                String key = null;

                try {

                    key = searchInputAdapter.keys[position];

                } catch (Exception e) {
                }

                input.append(key);
            }
        }

        @Override
        public final void onItemSelected(View view, int position) {

        }

        @Override
        public final void onItemLongClick(View view, int position) {

        }

        @Override
        public final void onItemKeyCode(View view, int keyCode, KeyEvent event, int position) {

            SearchPageExFragment ref = fragment;

            if (null == ref) {

                return;
            }

            // Only right and up are handled. Right leaves the pad only from the
            // last column: position 5 gives (5+1)%6 == 0, as do 11 and 17. Position 4 gives 5 and
            // stays in the pad.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                if ((position + 1) % 6 == 0) {

                    ref.inputListAdapter.selectedPosition = position;

                    // Focus passes from the pad to the grid in this order: the pad's children are
                    // blocked, the grid frame is opened to its children, and a DeferredAction with
                    // argument 17 is posted to run after the switch.
                    ref.inputListRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                    Utils.changeViewFocus(fragment.inputListRoot, false, false);

                    Utils.changeViewFocus(fragment.moviesRoot, true, false);

                    Utils.changeViewFocus(fragment.moviesView, true, true);

                    fragment.moviesRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

                    fragment.moviesRoot.post(new DeferredAction(this, 17));
                }

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                // Up leaves the pad only from the top row, positions 0 to 5, and moves to the
                // input-type toggle. Position 6 stays in the pad.
                if (position < 6) {

                    Utils.changeViewFocus(ref.inputListRoot, false, false);

                    Utils.changeViewFocus(fragment.inputListView, false, false);

                    fragment.inputListRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                    Utils.changeViewFocus(fragment.inputTypeView, true, true);
                }
            }
        }
    }

    /**
     * Always returns false, so the grid still handles every key after these checks. Key-up events
     * are ignored, so each press acts once.
     */
    public static final class MovieKeyListener implements View.OnKeyListener {

        public SearchPageExFragment fragment;

        public MovieKeyListener(SearchPageExFragment ref) {

            fragment = ref;
        }

        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent event) {

            SearchPageExFragment ref = fragment;

            if (null == ref) {

                return false;
            }

            if (KeyEvent.ACTION_UP == event.getAction()) {

                return false;
            }

            // Up leaves the grid for the kinds row only from the top row, where selectedPosition
            // is below the column count. The selection is cleared and the held cell unhighlighted
            // first. With 4 columns, positions 0 to 3 leave and 4 stays.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                int position = ref.moviesAdapter.selectedPosition;

                if (position >= 0 && position < ref.moviesView.getNumColumns()) {

                    fragment.moviesRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                    Utils.changeViewFocus(fragment.moviesRoot, false, false);

                    fragment.moviesView.setSelection(-1);

                    fragment.moviesAdapter.updateFocusState(fragment.selectedMovieHolder, false);

                    Utils.changeViewFocus(fragment.kindsRoot, true, false);

                    fragment.kindsRoot.post(new FocusRefreshRunnable(this, 0));
                }

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                // At the bottom of the grid: load the next page.
                if (fragment.moviesLoadTask == null && !fragment.moviesView.canScrollVertically(1)) {

                    // Paging fires only when no observer is held and the grid cannot scroll
                    // further down. pageState is raised and reloaded only while the new value does
                    // not pass pageCount. Example: with pageState 2 and pageCount 3, page 3 loads;
                    // at pageState 3 nothing happens.
                    SearchPageExFragment current = fragment;

                    FilterState pager = current.kindsPager;

                    int s = pager.pageState;
                    int c = pager.pageCount;

                    s++;

                    if (s <= c) {

                        pager.pageState = s;

                        loadMovies(current, true);
                    }
                }

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                // Left leaves only from the first column. With 4 columns, position 8 gives 8 % 4
                // == 0 and moves to the key pad, while position 9 stays. The selected position is
                // copied into focusedPosition before leaving.
                if (ref.moviesAdapter.selectedPosition % ref.moviesView.getNumColumns() == 0) {

                    MovieGridAdapter3 adapter = fragment.moviesAdapter;

                    adapter.focusedPosition = adapter.selectedPosition;

                    fragment.moviesRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                    Utils.changeViewFocus(fragment.moviesRoot, false, false);

                    fragment.moviesAdapter.updateFocusState(fragment.selectedMovieHolder, false);

                    Utils.changeViewFocus(fragment.inputListRoot, true, false);

                    fragment.inputListRoot.post(new FocusRefreshRunnable(this, 1));
                }
            }
            return false;
        }
    }

    /**
     * Replaces the contents of main_fragment_container with a DetailsPage for the clicked cell.
     */
    public static final class MovieItemClickListener implements AdapterView.OnItemClickListener {

        public SearchPageExFragment fragment;

        public MovieItemClickListener(SearchPageExFragment ref) {

            fragment = ref;
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

            if (null == fragment) {

                return;
            }

            // The holder comes from the cell's tag. Its poster view and that view's transition
            // name are passed to transaction.addSharedElement.
            MovieGridAdapter3.MovieViewHolder viewHolder = (MovieGridAdapter3.MovieViewHolder) view.getTag();

            View poster = viewHolder.poster;

            fragment.moviesAdapter.focusedPosition = position;

            MovieGridAdapter3 moviesAdapter = fragment.moviesAdapter;

            VodTagMovie movie = null;

            try {

                // A position outside the movie list is caught and leaves movie null, and
                // DetailsPage then receives null.
                movie = moviesAdapter.movies.get(position);

            } catch (Exception e) {
            }

            DetailsPage detailsPage = new DetailsPage(movie);

            // The new page joins ListenerHub before the transaction is committed. This fragment
            // leaves the hub only in onReleaseView.
            ListenerHub.getInstance().addListener(detailsPage);

            FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();

            FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.setReorderingAllowed(true);

            transaction.addSharedElement(poster, poster.getTransitionName());

            transaction.addToBackStack(null);

            transaction.replace(R.id.main_fragment_container, detailsPage);

            transaction.commit();
        }
    }

    public static final class MovieItemSelectedListener implements AdapterView.OnItemSelectedListener {

        public SearchPageExFragment fragment;

        public MovieItemSelectedListener(SearchPageExFragment ref) {

            fragment = ref;
        }

        /**
         * Acts only while the grid frame is focusable, so selection changes made while focus is
         * elsewhere leave the highlight alone. The old holder is unhighlighted and dropped first.
         * With a null view, nothing new is marked.
         */
        @Override
        public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

            SearchPageExFragment ref = fragment;

            if (null != ref && ref.moviesRoot.isFocusable()) {

                SearchPageExFragment current = fragment;

                MovieGridAdapter3.MovieViewHolder holder = current.selectedMovieHolder;

                if (null != holder) {

                    current.moviesAdapter.updateFocusState(holder, false);

                    fragment.selectedMovieHolder = null;
                }

                if (view != null) {

                    fragment.selectedMovieHolder = (MovieGridAdapter3.MovieViewHolder) view.getTag();

                    fragment.moviesAdapter.updateFocusState(fragment.selectedMovieHolder, true);

                    fragment.moviesAdapter.selectedPosition = position;
                }
            }
        }

        @Override
        public final void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Handles the horizontal kinds row: clicks change the filter and reload, and D-pad keys move
     * focus out of the row.
     */
    public static final class KindsListener implements OnAdapterItemListener {

        public SearchPageExFragment fragment;

        public KindsListener(SearchPageExFragment ref) {

            fragment = ref;
        }

        @Override
        public final void onItemClick(View view, int position) {

            SearchPageExFragment ref = fragment;

            if (null == ref) {

                return;
            }

            SearchKindAdapter kindAdapter = ref.kindsAdapter;

            VodTagKind vodTagKind = null;

            try {

                vodTagKind = (VodTagKindEx) kindAdapter.kinds.get(position);

            } catch (Exception e) {
            }

            SearchKindAdapter searchKindAdapter = fragment.kindsAdapter;

            // oldFocus is the kind focused before. The old kind gets status 2, the clicked one gets
            // status 0, and focusItem runs for both; the second call still reads the old
            // focusedPosition because it is updated only afterwards. Example: with focus at 1,
            // clicking 3 sets kind 1 to 2 and kind 3 to 0, refreshes items 3 and 1, then both
            // positions become 3.
            int oldFocus = searchKindAdapter.focusedPosition;

            if (null != searchKindAdapter.recyclerView) {

                searchKindAdapter.kinds.get(oldFocus).setStatus(2);

                searchKindAdapter.kinds.get(position).setStatus(0);

                searchKindAdapter.focusItem(position);

                searchKindAdapter.focusItem(searchKindAdapter.focusedPosition);

                searchKindAdapter.selectedPosition = position;

                searchKindAdapter.focusedPosition = position;
            }

            SearchPageExFragment current = fragment;

            current.kindsAdapter.focusedPosition = position;

            // Position 0 removes that kind's whole tag group from kindsPager, and any other
            // position applies its tag. Either way the search restarts with append false.
            if (position == 0) {

                current.kindsPager.removeTag(vodTagKind.getGroup());

            } else {

                current.kindsPager.applyTag(vodTagKind);
            }

            loadMovies(fragment, false);
        }

        @Override
        public final void onItemSelected(View view, int position) {

        }

        @Override
        public final void onItemLongClick(View view, int position) {

        }

        @Override
        public final void onItemKeyCode(View view, int keyCode, KeyEvent event, int position) {

            SearchPageExFragment ref = fragment;

            if (null == ref) {

                return;
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                // Left leaves the row only from position 0, posting SpinnerSelectRunnable with
                // argument 0 on the delete view. Other positions are not handled here.
                if (position == 0) {

                    ref.kindsAdapter.selectedPosition = position;

                    Utils.changeViewFocus(ref.kindsRoot, false, false);

                    Utils.changeViewFocus(fragment.kindsView, false, false);

                    fragment.kindsRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                    fragment.delView.post(new SpinnerSelectRunnable(this, 0));
                }

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                // Down always leaves the row for the movie grid, whatever the position.
                // SpinnerSelectRunnable with argument 1 is posted after the grid frame is opened
                // to its children.
                ref.kindsAdapter.selectedPosition = position;

                Utils.changeViewFocus(ref.kindsRoot, false, false);

                Utils.changeViewFocus(fragment.kindsView, false, false);

                fragment.kindsRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                Utils.changeViewFocus(fragment.moviesRoot, true, false);

                Utils.changeViewFocus(fragment.moviesView, true, true);

                fragment.moviesRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

                fragment.moviesRoot.post(new SpinnerSelectRunnable(this, 1));
            }
        }
    }

    /**
     * Encodes the focus map of the top area: the text field with the voice button to its right,
     * and below it the input-type, clear and delete buttons from left to right. Down from those
     * three goes to the key pad, and right from delete or voice goes to the kinds row. The no-data
     * button links up to kinds and left to the key pad.
     */
    public static final class ButtonKeyListener implements View.OnKeyListener {

        public SearchPageExFragment fragment;

        public ButtonKeyListener(SearchPageExFragment ref) {

            fragment = ref;
        }

        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent event) {

            // Key-up is ignored, and false is returned in every case, so default handling still
            // runs after each move.
            if (KeyEvent.ACTION_UP == event.getAction()) {

                return false;
            }

            if (null == fragment) {

                return false;
            }

            int id = view.getId();

            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                if (R.id.search_page_ex_input_type_v == id
                        || R.id.search_page_ex_empty_v == id
                        || R.id.search_page_ex_del_v == id) {

                    Utils.changeViewFocus(view, false, false);

                    Utils.changeViewFocus(fragment.inputEdit, true, true);

                } else if (R.id.search_page_ex_no_datas_btn_v == id) {

                    // From the no-data button, up closes the grid frame and the button, then opens
                    // the kinds frame and posts FocusRestoreRunnable with argument 2.
                    fragment.moviesRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                    Utils.changeViewFocus(fragment.moviesRoot, false, false);

                    Utils.changeViewFocus(fragment.noDatasButton, false, false);

                    Utils.changeViewFocus(fragment.kindsRoot, true, false);

                    fragment.kindsRoot.post(new FocusRestoreRunnable(this, 2));
                }

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                if (R.id.search_page_ex_input_v == id) {

                    Utils.changeViewFocus(view, false, false);

                    Utils.changeViewFocus(fragment.inputTypeView, true, true);

                } else if (R.id.search_page_ex_empty_v == id || R.id.search_page_ex_del_v == id || R.id.search_page_ex_input_type_v == id) {

                    // Each move first calls changeViewFocus(view, false, false) on the current
                    // view, then gives focus to the target. Moves into a frame finish through a
                    // posted FocusRestoreRunnable, each with its own argument.
                    Utils.changeViewFocus(view, false, false);

                    Utils.changeViewFocus(fragment.inputListRoot, true, false);

                    Utils.changeViewFocus(fragment.inputListView, true, false);

                    fragment.inputListRoot.post(new FocusRestoreRunnable(this, 3));

                } else if (R.id.search_page_ex_voice_v == id) {

                    Utils.changeViewFocus(view, false, false);

                    Utils.changeViewFocus(fragment.delView, true, true);
                }

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                if (R.id.search_page_ex_voice_v == id) {

                    Utils.changeViewFocus(view, false, false);

                    Utils.changeViewFocus(fragment.inputEdit, true, true);

                } else if (R.id.search_page_ex_del_v == id) {

                    Utils.changeViewFocus(view, false, false);

                    Utils.changeViewFocus(fragment.emptyView, true, true);

                } else if (R.id.search_page_ex_empty_v == id) {

                    Utils.changeViewFocus(view, false, false);

                    Utils.changeViewFocus(fragment.inputTypeView, true, true);

                } else if (R.id.search_page_ex_no_datas_btn_v == id) {

                    Utils.changeViewFocus(view, false, false);

                    Utils.changeViewFocus(fragment.moviesRoot, false, false);

                    Utils.changeViewFocus(fragment.moviesView, false, false);

                    fragment.moviesRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                    Utils.changeViewFocus(fragment.inputListRoot, true, false);

                    Utils.changeViewFocus(fragment.inputListView, true, false);

                    fragment.inputListRoot.post(new FocusRestoreRunnable(this, 0));
                }

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                if (R.id.search_page_ex_input_type_v == id) {

                    Utils.changeViewFocus(view, false, false);

                    Utils.changeViewFocus(fragment.emptyView, true, true);

                } else if (R.id.search_page_ex_empty_v == id) {

                    Utils.changeViewFocus(view, false, false);

                    Utils.changeViewFocus(fragment.delView, true, true);

                } else if (R.id.search_page_ex_del_v == id || R.id.search_page_ex_voice_v == id) {

                    Utils.changeViewFocus(view, false, false);

                    // Right from delete or voice hands focus to the kinds frame and posts
                    // FocusRestoreRunnable with argument 1.
                    Utils.changeViewFocus(fragment.kindsRoot, true, false);

                    fragment.kindsRoot.post(new FocusRestoreRunnable(this, 1));
                }
            }
            return false;
        }
    }
}
