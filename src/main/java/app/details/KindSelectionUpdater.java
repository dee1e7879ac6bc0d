/*
 * Puts a kind list into the page's first-row adapter, selecting and focusing index 0 when the
 * adapter reports items. If the page already has a selected kind that is present in the list, a
 * focus task for that kind's index is then posted onto the first-row view.
 */
package app.details;

import app.movies.detail.KindAdapter;
import app.movies.detail.KindFocusTask;
import com.models.vod.datas.VodTagKindEx;
import com.prinolix.db.datas.VodTagKind;

import java.util.List;
import io.reactivex.rxjava3.functions.Consumer;

public final class KindSelectionUpdater
        implements Consumer
{
    public final MoviesPageFragment page;
    public KindSelectionUpdater(final MoviesPageFragment _page)
    {
        page = _page;
    }

    @Override
    public final void accept(final Object obj)
    {
        final List<VodTagKindEx> kinds = (List)obj;
        final KindAdapter adapter = page.firstRowAdapter;
        if (adapter != null)
        {
            adapter.kinds = kinds;
            // Select the first kind when the list is not empty.
            final int pos = adapter.getItemCount() > 0 ? 0 : -1;
            adapter.selectedPosition = pos;
            // The cast requires the list's elements to be VodTagKindEx, and a plain VodTagKind at
            // index 0 would throw ClassCastException.
            if (pos == 0)
                adapter.currentKind = (VodTagKindEx) kinds.get(0);
            adapter.previousPosition = adapter.selectedPosition;
            adapter.notifyDataSetChanged();
        }
        final VodTagKind selectedKind = page.selectedKind;
        // indexOf compares with equals, and a selected kind not found in the list gives -1, so no
        // focus task is posted.
        final int idx = selectedKind != null ? kinds.indexOf(selectedKind) : -1;
        if (idx >= 0)
            page.firstRowRoot.post(new KindFocusTask(this, idx, 5));
    }
}
