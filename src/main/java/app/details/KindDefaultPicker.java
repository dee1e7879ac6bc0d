/*
 * Pairs a query step with a display step for the third row: apply sets the first kind as the
 * query's tag only when the page has no selected kind and returns the list, and accept gives it to
 * the third-row adapter.
 */
package app.details;

import app.movies.detail.TagKindAdapter;
import com.models.vod.datas.VodTagKindEx;

import java.util.List;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

public final class KindDefaultPicker
        implements Function, Consumer
{
    public final MoviesPageFragment page;
    public KindDefaultPicker(final MoviesPageFragment _page)
    {
        page = _page;
    }

    @Override
    public void accept(final Object obj)
    {
        final List<VodTagKindEx> kinds = (List)obj;
        final TagKindAdapter adapter = page.thirdRowAdapter;
        if (adapter != null)
            adapter.setKinds(kinds);
    }

    @Override
    public Object apply(final Object obj)
    {
        final List<VodTagKindEx> kinds = (List)obj;
        // A kind already chosen on the page takes precedence over the list's first entry, so the
        // query keeps its earlier tag.
        if (kinds.size() > 0)
            if (page.selectedKind == null)
                page.filterState.applyTag(kinds.get(0));
        return kinds;
    }
}
