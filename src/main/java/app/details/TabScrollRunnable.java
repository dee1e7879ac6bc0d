/*
 * Runnable that gives focus back to one row of the page: it lets the row's root view pass focus to
 * its children again, then focuses the item that the row's adapter has selected.
 */
package app.details;

import android.view.ViewGroup;

import app.movies.detail.KindAdapter;
import app.movies.detail.TagKindAdapter;

public final class TabScrollRunnable implements Runnable
{
    public final MoviesPageFragment.GridKeyListener host;
    // Selects which row the task works on.
    public final int action;
    public TabScrollRunnable(final MoviesPageFragment.GridKeyListener _host, final int _action)
    {
        action = _action;
        host = _host;
    }

    @Override
    public final void run()
    {
        switch (action)
        {
        case 0:
        {
            // The root must allow its descendants to take focus before focusPosition runs, or the
            // row container could keep the focus itself.
            host.fragment.firstRowRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            final KindAdapter adapter = host.fragment.firstRowAdapter;
            adapter.focusPosition(adapter.selectedPosition);
            break;
        }
        // Any action other than 0 targets the fourth row, so an unexpected value falls here instead
        // of doing nothing.
        default:
        {
            host.fragment.fourthRowRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            final TagKindAdapter adapter = host.fragment.fourthRowAdapter;
            adapter.focusItem(adapter.selectedPosition);
            break;
        }
        }
    }
}
