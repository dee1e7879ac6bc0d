/*
 * Pairs a query step with a display step for the third row: apply sets the first kind as the
 * query's tag only when the page has no selected kind and returns the list, and accept gives it to
 * the third-row adapter.
 */
package app.details;

import app.movies.detail.TagKindAdapter;
import com.prinolix.db.datas.VodTagKind;

import java.util.List;
import v5.c_2;
import v5.d_2;

public final class KindDefaultPicker
        implements d_2, c_2
{
    public final MoviesPageFragment page;
    public KindDefaultPicker(final MoviesPageFragment _page)
    {
        page = _page;
    }

    @Override
    public void accept(final Object obj)
    {
        final List<VodTagKind> kinds = (List)obj;
        final TagKindAdapter adapter = page.thirdRowAdapter;
        if (adapter != null)
            adapter.setKinds(kinds);
    }

    @Override
    public Object apply(final Object obj)
    {
        final List<VodTagKind> kinds = (List)obj;
        // A kind already chosen on the page takes precedence over the list's first entry, so the
        // query keeps its earlier tag.
        if (kinds.size() > 0)
            if (page.selectedKind == null)
                page.query.applyTag(kinds.get(0));
        return kinds;
    }
}
