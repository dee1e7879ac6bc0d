/*
 * Same flow as for the third row, aimed at the fourth row: apply tags the query with the first
 * kind only when the page has no selected kind and returns the list, and accept hands it to the
 * fourth-row adapter.
 */
package app.details;

import app.movies.detail.TagKindAdapter;
import com.models.vod.datas.VodTagKindEx;

import java.util.List;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

public final class SecondKindDefaultPicker
        implements Function, Consumer
{
    public final MoviesPageFragment page;
    public SecondKindDefaultPicker(final MoviesPageFragment _page)
    {
        page = _page;
    }

    @Override
    public void accept(final Object obj)
    {
        final List<VodTagKindEx> kinds = (List)obj;
        final TagKindAdapter adapter = page.fourthRowAdapter;
        if (adapter != null)
            adapter.setKinds(kinds);
    }

    @Override
    public Object apply(final Object obj)
    {
        final List<VodTagKindEx> kinds = (List)obj;
        // An empty list, or a kind already selected on the page, leaves the query's tag unchanged.
        if (kinds.size() > 0)
            if (page.selectedKind == null)
                page.filterState.applyTag(kinds.get(0));
        return kinds;
    }
}
