/*
 * Runnable posted from the filter key listener to move focus. Action 0 resets the first row to its
 * first item, action 1 reselects the movie grid's stored index and replays the item-selected
 * callback, and any other action resets the second row to its first item.
 */
package app.details;

import android.view.ViewGroup;

import app.movies.detail.TagKindAdapter;
import app.movies.detail.KindAdapter;

public final class SpinnerSelectRunnable2 implements Runnable
{
    // Selects which view the task works on.
    public final int action;
    public final MoviesPageFragment.FilterKeyListener host;
    public SpinnerSelectRunnable2(final MoviesPageFragment.FilterKeyListener _host, final int _action)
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
            host.fragment.firstRowRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            final KindAdapter adapter = host.fragment.firstRowAdapter;
            // The selection is reset to 0 together with the focus, discarding whatever item the
            // row had selected before.
            adapter.selectedPosition = 0;
            adapter.focusPosition(0);
            break;
        }

        case 1:
        {
            // Select the grid item, then notify the listener.
            host.fragment.movieGrid.setSelection(host.fragment.movieAdapter.selectedIndex);
            final MoviesPageFragment.GridItemSelectedListener onItemSelectedListener = host.fragment.gridItemSelectedListener;
            // The listener is called directly with the grid's selected view, position and id read
            // after setSelection, and a null listener skips this step.
            if (onItemSelectedListener != null)
                onItemSelectedListener.onItemSelected(host.fragment.movieGrid, host.fragment.movieGrid.getSelectedView(), host.fragment.movieGrid.getSelectedItemPosition(), host.fragment.movieGrid.getSelectedItemId());
            break;
        }

        // Any action other than 0 or 1 ends up here, resetting the second row in the same way as
        // case 0 resets the first.
        default:
        {
            host.fragment.secondRowRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            final TagKindAdapter adapter = host.fragment.secondRowAdapter;
            adapter.selectedPosition = 0;
            adapter.focusItem(0);
            break;
        }
        }
    }
}
