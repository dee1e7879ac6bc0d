/*
 * Sets the query's tag to the first kind of a loaded list, skipping an empty list, and returns the
 * same list unchanged so it can pass onward.
 */
package app.details;

import com.prinolix.db.datas.VodTagKind;

import java.util.List;
import io.reactivex.rxjava3.functions.Function;

public final class KindFirstTagPicker implements Function
{
    public final MoviesPageFragment page;
    public KindFirstTagPicker(final MoviesPageFragment _page)
    {
        page = _page;
    }

    @Override
    public final Object apply(final Object obj)
    {
        final List<VodTagKind> kinds = (List)obj;
        if (kinds.size() > 0)
            page.filterState.applyTag(kinds.get(0));
        return kinds;
    }
}
