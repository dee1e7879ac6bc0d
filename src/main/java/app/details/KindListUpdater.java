/*
 * Feeds a loaded kind list to the page: apply makes the first kind the query's tag and returns the
 * list unchanged, and accept gives that list to the second-row adapter when the adapter exists.
 */
package app.details;

import app.movies.detail.TagKindAdapter;
import com.models.vod.datas.VodTagKindEx;

import java.util.List;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

public final class KindListUpdater implements Function, Consumer
{
    public final MoviesPageFragment page;
    public KindListUpdater(final MoviesPageFragment _page)
    {
        page = _page;
    }

    @Override
    public void accept(final Object obj)
    {
        final List<VodTagKindEx> kinds = (List)obj;
        final TagKindAdapter adapter = page.secondRowAdapter;
        if (adapter != null)
            adapter.setKinds(kinds);
    }

    @Override
    public Object apply(final Object obj)
    {
        final List<VodTagKindEx> kinds = (List)obj;
        // An empty list leaves the query's tag untouched, since get(0) is only reached when an
        // element exists.
        if (kinds.size() > 0)
            page.filterState.applyTag(kinds.get(0));
        return kinds;
    }
}
