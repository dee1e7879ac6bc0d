/*
 * Prepares the search filter from the text in the input box and emits an empty movie list. Unless
 * skipFilter is set, subscribe rewrites the LIKE condition and the sort order in the fragment's
 * kindsPager from the typed text. accept ignores the emitted value: it calls setMovies(null,
 * skipFilter), updates the empty-state views, hides the progress view and releases the stored
 * subscription.
 */
package app.details;

import android.text.TextUtils;
import android.view.View;

import app.movies.detail.MovieGridAdapter3;
import app.movies.detail.SearchInputAdapter;
import app.vod.FilterState;
import com.prinolix.db.datas.VodTagMovie;
import com.zqc.opencc.android.lib.ChineseConverter;
import com.zqc.opencc.android.lib.ConversionType;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchQueryEmitter
        implements Consumer, ObservableOnSubscribe
{
    public final SearchPageExFragment fragment;
    /**
     * When true, subscribe leaves the filter untouched, and accept passes true as setMovies'
     * second argument and does not update the empty-state views.
     */
    public final boolean skipFilter;
    public SearchQueryEmitter(SearchPageExFragment fmt, boolean skipFilter)
    {
        fragment = fmt;
        this.skipFilter = skipFilter;
    }

    @Override
    public void accept(Object o)
    {
        MovieGridAdapter3 moviesAdapter = fragment.moviesAdapter;
        if (moviesAdapter != null)
        {
            moviesAdapter.setMovies(null, skipFilter);
            if (!skipFilter)
            {
                int visi = fragment.moviesAdapter.getCount() > 0 ? View.GONE : View.VISIBLE;
                fragment.noDatasText.setVisibility(visi);
                fragment.noDatasButton.setVisibility(visi);
            }
        }
        View moviesProgress = fragment.moviesProgress;
        if (moviesProgress != null)
            moviesProgress.setVisibility(View.GONE);

        Disposable subscription = fragment.moviesLoadTask;
        if (subscription != null)
        {
            subscription.dispose();
            fragment.moviesLoadTask = null;
        }
    }

    /**
     * Matches one character in the CJK unified ideographs range, and a single such character
     * anywhere in the input is enough to search by name.
     */
    private static final Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]");
    /**
     * Key under which the LIKE condition is stored, so a later call replaces or removes this same
     * condition.
     */
    private static final String LIKE_KEY = "SearchPageEx";

    @Override
    public void subscribe(ObservableEmitter emitter)
    {
        if (!skipFilter)
        {
            String origin = fragment.inputEdit.getText().toString();
            if (origin.length() > 0)
            {
                // Traditional characters are converted to simplified ones before the pattern test
                // and before the LIKE pattern is built.
                String str = ChineseConverter.convert(origin, ConversionType.T2S, fragment.getContext());
                char[] chars = str.toCharArray();
                int sz = chars.length;
                Matcher matcher = pattern.matcher(str);
                // Chinese input searches by name, otherwise by letters.
                final String field = matcher.find() ? "name" : "letter";

                // Build a LIKE pattern, mapping each input key to its value.
                final StringBuilder b = new StringBuilder("%");
                // Each character is followed by %, so input "ab" with no key mapping gives
                // "%a%b%", which matches those characters in order with anything between them.
                for (int i = 0; i < sz; i++)
                {
                    final SearchInputAdapter inputAdapter = fragment.inputListAdapter;
                    String key = String.valueOf(chars[i]);
                    if (!TextUtils.isEmpty(key) && inputAdapter.values != null)
                    {
                        // The inner loop relies on keys having at least getItemCount() entries,
                        // and it runs only when values is non-null.
                        final int count = inputAdapter.getItemCount();
                        for (int j = 0; j < count; j++)
                            if (inputAdapter.keys[j].equals(key))
                            {
                                final String[] values = inputAdapter.values;
                                // A values array shorter than the matched index leaves the
                                // character unchanged instead of reading past the array's end.
                                if (values.length > j)
                                    key = values[j];
                                break;
                            }
                    }
                    b.append(key);
                    b.append("%");
                }

                final FilterState filterPager = fragment.kindsPager;
                filterPager.putLikeCondition(LIKE_KEY, field, b.toString());
                filterPager.clearOrders();
                // Shorter names sort first, then newer years, so the closest matches come first.
                filterPager.putOrderFields("name_len", "name_len", "asc");
                filterPager.putOrderFields("year", "year", "desc");
            }
            else
            {
                // Empty input removes the name condition and orders the results by most recently
                // updated.
                fragment.kindsPager.removeCondition(LIKE_KEY);
                fragment.kindsPager.clearOrders();
                fragment.kindsPager.putOrderFields("updated_at", "updated_at", "desc");
            }
        }

        // No movies are loaded here; only the filter state changes, and the empty list is what
        // gets emitted.
        List<VodTagMovie> movies = new ArrayList<>();
        emitter.onNext(movies);
    }
}
