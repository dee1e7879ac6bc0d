/*
 * Runnable that restores a remembered position in the second or fourth row. It lets the row's
 * children take focus again, replaces a position that is out of range with 0, and then both
 * selects and focuses that item.
 */
package app.details;

import android.view.ViewGroup;

import app.movies.detail.TagKindAdapter;

public final class ScrollToPositionRunnable implements Runnable
{
    public final MoviesPageFragment.ThirdRowListener host;
    // Selects which row the task works on.
    public final int action;
    public final int position;
    public ScrollToPositionRunnable(final MoviesPageFragment.ThirdRowListener _host,
                             final int pos, final int _action)
    {
        action = _action;
        host = _host;
        position = pos;
    }

    @Override
    public final void run()
    {
        switch (action)
        {
        case 0:
        {
            host.fragment.secondRowRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            // A position at or past the end falls back to 0: position 7 with 5 items selects item
            // 0, while position 3 is kept.
            final int pos = position < host.fragment.secondRowAdapter.getItemCount() ? position : 0;
            final TagKindAdapter adapter = host.fragment.secondRowAdapter;
            adapter.selectedPosition = pos;
            adapter.focusItem(pos);
            break;
        }

        // Any action other than 0 uses the fourth row, with the same fallback to 0 against that
        // row's own item count.
        default:
        {
            host.fragment.fourthRowRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            final int pos = position < host.fragment.fourthRowAdapter.getItemCount() ? position : 0;
            final TagKindAdapter adapter = host.fragment.fourthRowAdapter;
            adapter.selectedPosition = pos;
            adapter.focusItem(pos);
            break;
        }
        }
    }
}
