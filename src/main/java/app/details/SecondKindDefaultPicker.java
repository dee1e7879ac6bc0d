/*
 * Same flow as for the third row, aimed at the fourth row: apply tags the query with the first
 * kind only when the page has no selected kind and returns the list, and accept hands it to the
 * fourth-row adapter.
 */
package app.details;

import app.movies.detail.TagKindAdapter;
import com.prinolix.db.datas.VodTagKind;

import java.util.List;
import v5.c_2;
import v5.d_2;

public final class SecondKindDefaultPicker
        implements d_2, c_2
{
    public final MoviesPageFragment page;
    public SecondKindDefaultPicker(final MoviesPageFragment _page)
    {
        page = _page;
    }

    @Override
    public void accept(final Object obj)
    {
        final List<VodTagKind> kinds = (List)obj;
        final TagKindAdapter adapter = page.fourthRowAdapter;
        if (adapter != null)
            adapter.setKinds(kinds);
    }

    @Override
    public Object apply(final Object obj)
    {
        final List<VodTagKind> kinds = (List)obj;
        // An empty list, or a kind already selected on the page, leaves the query's tag unchanged.
        if (kinds.size() > 0)
            if (page.selectedKind == null)
                page.query.applyTag(kinds.get(0));
        return kinds;
    }
}
